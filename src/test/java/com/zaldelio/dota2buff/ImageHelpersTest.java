/*
 * Calls the image-loading helpers directly, using a Robolectric ImageView, a 4×4 bitmap and a
 * downloader lambda that always returns the same one-byte stream. It covers the three displayers,
 * the two stream-source wrappers, the size, sample and scale calculations, and the logger's
 * formatting. Each case checks a concrete outcome: what lands on the view, whether a stream is
 * passed through, wrapped or refused, and which pixel sizes and ratios come back.
 */
package com.zaldelio.dota2buff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.b.c.FadeInDisplayer;
import com.b.a.b.c.NoOpDisplayer;
import com.b.a.b.c.SetImageDisplayer;
import com.b.a.b.d.BlockingHttpStreamSource;
import com.b.a.b.d.HttpWrappingStreamSource;
import com.b.a.c.ImageSizeCalculator;
import com.b.a.c.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** The image helpers in com.b.a as public calls. */
@RunWith(RobolectricTestRunner.class)
public class ImageHelpersTest {
	private final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
	private final Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
	/**
	 * One shared stream object, so assertSame can tell whether a wrapper passed the downloader's
	 * result through untouched.
	 */
	private final InputStream opened = new ByteArrayInputStream(new byte[1]);
	/**
	 * Ignores the uri and extra, so any scheme returns the same stream.
	 */
	private final ImageDownloader source = (uri, extra) -> opened;

	@Test
	public void displayersSetFadeOrLeaveTheView() {
		// NoOpDisplayer returns the bitmap but leaves the view without a drawable.
		assertSame(bitmap, new NoOpDisplayer().display(bitmap, view, LoadedFrom.NETWORK));
		assertNull(view.getDrawable());
		// SetImageDisplayer puts the bitmap on the view with no animation, which the next
		// assertion checks.
		new SetImageDisplayer().display(bitmap, view, LoadedFrom.DISC_CACHE);
		assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
		assertNull(view.getAnimation());
		// FadeInDisplayer sets the bitmap and starts an animation whose duration is the value
		// given to its constructor, here 300.
		new FadeInDisplayer(300).display(bitmap, view, LoadedFrom.NETWORK);
		assertEquals(300, view.getAnimation().getDuration());
	}

	@Test
	public void streamSourcesRefuseOrWrapHttp() throws Exception {
		// For both http and https, the blocking source throws IllegalStateException and the
		// wrapping source returns a FlushedInputStream.
		for (String url : new String[] {"http://host/a.png", "https://host/a.png"}) {
			try {
				new BlockingHttpStreamSource(source).getStream(url, null);
				fail(url);
			} catch (IllegalStateException refused) {
			}
			assertTrue(new HttpWrappingStreamSource(source).getStream(url, null)
					instanceof FlushedInputStream);
		}
		// Other schemes, such as file and assets, go through both sources as the same stream
		// object.
		assertSame(opened, new BlockingHttpStreamSource(source).getStream("file:///a.png", null));
		assertSame(opened, new HttpWrappingStreamSource(source).getStream("assets://a.png", null));
	}

	@Test
	public void imageSizeFallsBackFromViewToLimitsToScreen() {
		// Width is WRAP_CONTENT, which gives no exact size, so the max width 77 wins over the
		// passed 50. The fixed height 120 wins over the passed 60.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 120));
		view.setMaxWidth(77);
		ImageSize size = ImageSizeCalculator.getImageSize(view, 50, 60);
		assertEquals(77, size.getWidth());
		assertEquals(120, size.getHeight());
		ImageView bare = new ImageView(RuntimeEnvironment.getApplication());
		// The bare view has no params and no max, so a width limit of 0 falls back to the screen
		// width, while the height limit 55 is used as is.
		size = ImageSizeCalculator.getImageSize(bare, 0, 55);
		assertEquals(bare.getResources().getDisplayMetrics().widthPixels, size.getWidth());
		assertEquals(55, size.getHeight());
	}

	@Test
	public void sampleSizeAndScaleFollowTheScaleType() {
		// The ratios are 1000/200=5 for width and 600/200=3 for height. FIT_INSIDE takes the
		// larger ratio, 5, and rounds down to the power of two 4 when the flag is set. CROP takes
		// the smaller ratio, 3, which rounds to 2.
		ImageSize src = new ImageSize(1000, 600);
		ImageSize target = new ImageSize(200, 200);
		assertEquals(4, ImageSizeCalculator.computeSampleSize(src, target, ViewScaleType.FIT_INSIDE, true));
		assertEquals(5, ImageSizeCalculator.computeSampleSize(src, target, ViewScaleType.FIT_INSIDE, false));
		assertEquals(2, ImageSizeCalculator.computeSampleSize(src, target, ViewScaleType.CROP, true));
		assertEquals(3, ImageSizeCalculator.computeSampleSize(src, target, ViewScaleType.CROP, false));
		// The source is already smaller than the target, so the sample size stays 1 and never
		// drops to 0.
		ImageSize small = new ImageSize(100, 100);
		assertEquals(1, ImageSizeCalculator.computeSampleSize(small, target, ViewScaleType.CROP, false));
		// Scale is the inverse. FIT_INSIDE takes the smaller factor, 200/1000=0.2. CROP takes the
		// height factor, expected as 0.333. The small source stays at 1 unless the last flag is
		// set, which lets it scale up by 200/100=2.
		assertEquals(0.2f, ImageSizeCalculator.computeScale(src, target, ViewScaleType.FIT_INSIDE, false), 1e-6);
		assertEquals(0.333f, ImageSizeCalculator.computeScale(src, target, ViewScaleType.CROP, false), 1e-6);
		assertEquals(1f, ImageSizeCalculator.computeScale(small, target, ViewScaleType.FIT_INSIDE, false), 1e-6);
		assertEquals(2f, ImageSizeCalculator.computeScale(small, target, ViewScaleType.FIT_INSIDE, true), 1e-6);
	}

	@Test
	public void loggerFormatsOnlyWithArgumentsAndAddsStackTraces() {
		// Clears earlier logs so that indices 0 to 2 are exactly this test's three lines.
		ShadowLog.clear();
		// With arguments, the message is formatted, so it logs "3 items".
		Logger.logWarn("%d items", 3);
		// With no arguments, the text is logged as is, so the bare % is never read as a format
		// specifier.
		Logger.logInfo("100%");
		// Logs the exception's message, a newline, and then its stack trace.
		Logger.logError(new IllegalStateException("broken"));
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ImageLoader.TAG);
		assertEquals(Log.WARN, logs.get(0).type);
		assertEquals("3 items", logs.get(0).msg);
		assertEquals("100%", logs.get(1).msg);
		assertTrue(logs.get(2).msg.startsWith("broken\njava.lang.IllegalStateException: broken"));
	}
}
