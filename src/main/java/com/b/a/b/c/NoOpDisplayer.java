/*
 * Leaves the ImageView untouched and hands the bitmap straight back, for callers that must not
 * display anything.
 */
package com.b.a.b.c;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

public final class NoOpDisplayer implements BitmapDisplayer {

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
		return bitmap;
	}
}
