/*
 * Sets the bitmap on the ImageView directly, with no animation, and returns the same bitmap to the
 * caller.
 */
package com.b.a.b.c;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

/**
 * Displays bitmap in {@link ImageView} via {@link ImageView#setImageBitmap(Bitmap)}.
 */
public final class SetImageDisplayer implements BitmapDisplayer {

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
		imageView.setImageBitmap(bitmap);
		return bitmap;
	}
}
