/*
 * Runs one Robolectric scenario that opens the items list, waits for a row's avatar to hold the
 * fetched 8-pixel-wide bitmap, and then checks three kinds of image handling against that same
 * activity. The first is the fade-in listener, the second is the image loader's fallback for an
 * empty uri, and the third is the list's scroll listener.
 */
package com.zaldelio.dota2buff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.zaldelio.dota2buff.bean.AnimateFirstDisplayListener;
import com.zaldelio.dota2buff.scraper.ParseUtil;

import org.junit.Test;

import java.lang.reflect.Field;

/**
 * List images load from the site and fade in on first display, an empty uri shows the launcher
 * icon, and lists pause loading while flinging.
 */
public class ImagesTest extends AppTest {

	@Test
	public void rowImageLoadsThenFadesIn() throws Exception {
		MainActivity main = launch();
		shadowOf(main).clickMenuItem(R.string.menu_items);
		ListView list = rows(main, R.id.top_lv, 6);
		ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.itemAvatar_iv);
		// Polls until the row's avatar holds a bitmap 8 pixels wide, the size of every PNG the
		// test site serves, so a local drawable cannot pass for the fetched image.
		waitFor(() -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 8);
		AnimateFirstDisplayListener listener = new AnimateFirstDisplayListener();
		ImageView first = new ImageView(main);
		ImageView again = new ImageView(main);
		Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
		listener.onLoadingComplete("http://zh.dotabuff.com/new.png", first, bitmap);
		// The same uri is passed twice. The assertions below require that only the first view gets
		// an AlphaAnimation, which means the listener animates a given uri only once.
		listener.onLoadingComplete("http://zh.dotabuff.com/new.png", again, bitmap);
		assertTrue(first.getAnimation() instanceof AlphaAnimation);
		assertNull(again.getAnimation());
		ImageView empty = new ImageView(main);
		ImageLoader.getInstance().displayImage("", empty, ParseUtil.imageOptions);
		assertEquals(main.getDrawable(R.drawable.ic_launcher).getIntrinsicWidth(),
				empty.getDrawable().getIntrinsicWidth());
		// The scroll listener is read by reflection from AbsListView's private mOnScrollListener
		// field, so this check depends on that internal field name.
		Field scroll = AbsListView.class.getDeclaredField("mOnScrollListener");
		scroll.setAccessible(true);
		assertTrue(scroll.get(list) instanceof PauseOnScrollListener);
	}
}
