package com.b.a.b.c;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

/**
 * Displays bitmap in {@link ImageView}.
 */
public interface BitmapDisplayer extends
		com.nostra13.universalimageloader.core.display.BitmapDisplayer {
	/**
	 * Displays bitmap in {@link ImageView}
	 * 
	 * @param bitmap
	 *            Bitmap to display
	 * @param imageView
	 *            {@link ImageView} which should display image
	 * @return Displayed bitmap
	 */
	Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom);
}
