/*
 * Shows a bitmap by setting it on the ImageView and then fading the view in from fully transparent
 * to opaque with a decelerating alpha animation lasting duration milliseconds; the same bitmap is
 * returned.
 */
package com.b.a.b.c;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

public class FadeInDisplayer implements BitmapDisplayer {

	private int duration;

	public FadeInDisplayer(int duration) {
		this.duration = duration;
	}

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
		imageView.setImageBitmap(bitmap);
		fadeIn(imageView, duration);
		return bitmap;
	}

	public static void fadeIn(final ImageView imageView, int duration) {
		AlphaAnimation imageAnim = new AlphaAnimation(0, 1);
		imageAnim.setDuration(duration);
		imageAnim.setInterpolator(new DecelerateInterpolator());
		imageView.startAnimation(imageAnim);
	}
}
