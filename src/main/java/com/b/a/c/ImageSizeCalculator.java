/*
 * Works out how large an image should be for an ImageView, and how far a source must shrink to
 * reach that size. getImageSize picks a target width and height by falling back through the view's
 * measured size, its layout params, its private max fields, the caller's limits and finally the
 * screen. computeSampleSize turns source and target sizes into an integer divisor, and
 * computeScale turns them into a float factor, both by the rule that viewScaleType selects. All methods are
 * static and keep no state.
 */
package com.b.a.c;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.lang.reflect.Field;

public final class ImageSizeCalculator {

	public static ImageSize getImageSize(ImageView imageView, int maxWidth, int maxHeight) {

		final DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
		final ViewGroup.LayoutParams params = imageView.getLayoutParams();

		int width = 0;
		// A WRAP_CONTENT width skips the measured width, and each later step runs only while width
		// is still zero or negative. For example, an unmeasured view with params.width -2 falls
		// through to mMaxWidth, then maxWidth, then widthPixels.
		if (params == null || params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
			width = imageView.getWidth();// Get actual image width
		}
		if (width <= 0 && params != null)
			width = params.width; // Get layout width parameter
		if (width <= 0)
			width = getMaxDimension(imageView, "mMaxWidth"); // Check maxWidth parameter
		if (width <= 0)
			width = maxWidth;
		if (width <= 0)
			width = displayMetrics.widthPixels; // Display screen width
		
		int height = 0;
		// Height follows the same fallback chain as width, with its own params, field and limit.
		if (params == null || params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
			height = imageView.getHeight();// Get actual image height
		}
		if (height <= 0 && params != null)
			height = params.height; // Get layout height parameter
		if (height <= 0)
			height = getMaxDimension(imageView, "mMaxHeight"); // Check maxHeight parameter
		if (height <= 0)
			height = maxHeight;
		if (height <= 0)
			height = displayMetrics.heightPixels; // Display screen height

		return new ImageSize(width, height);
	}

	// Reads a private int field of ImageView by reflection; 0 if unset or unreadable
	private static int getMaxDimension(Object instance, String fieldName) {
		try {
			final Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			// A field missing on this platform or a failed read throws and is logged.
			// Integer.MAX_VALUE is treated like zero, as no limit, so every one of these cases
			// ends in 0.
			final int fieldValue = (Integer) field.get(instance);
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				return fieldValue;
			}
		} catch (final Exception e) {
			Logger.logError(e);
		}

		return 0;
	}

	// Sample size for decoding the source down towards the target size, at least 1
	public static int computeSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType,
			boolean powerOf2Scale) {
		int srcWidth = srcSize.getWidth();
		int srcHeight = srcSize.getHeight();
		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();

		final int widthScale = srcWidth / targetWidth;
		final int heightScale = srcHeight / targetHeight;

		int scale;
		switch (viewScaleType) {
		case FIT_INSIDE:
			if (powerOf2Scale) {
				scale = 1;
				// FIT_INSIDE keeps halving while either side stays at or above the target; CROP
				// keeps halving only while both do. For a 1000x600 source and a 200x200 target
				// this gives 4 and 2, while the plain ratios 5 and 3 give max 5 and min 3.
				while (srcWidth / 2 >= targetWidth || srcHeight / 2 >= targetHeight) {
					scale *= 2;
					srcWidth /= 2;
					srcHeight /= 2;
				}
			} else {
				scale = Math.max(widthScale, heightScale);
			}
			break;
		case CROP:
			if (powerOf2Scale) {
				scale = 1;
				while (srcWidth / 2 >= targetWidth && srcHeight / 2 >= targetHeight) {
					scale *= 2;
					srcWidth /= 2;
					srcHeight /= 2;
				}
			} else {
				scale = Math.min(widthScale, heightScale);
			}
			break;
		default:
			scale = 1;
		}
		// Integer division yields 0 when the source is smaller than the target, for example
		// 100/200, so the result is raised to 1.
		if (scale < 1) {
			scale = 1;
		}

		return scale;
	}

	// Factor by which the source should be scaled to fit the target; 1 if no scaling is needed
	public static float computeScale(ImageSize srcSize, ImageSize targetSize,
			ViewScaleType viewScaleType, boolean powerOf2Scale) {
		final int srcWidth = srcSize.getWidth();
		final int srcHeight = srcSize.getHeight();
		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();

		final float widthScale = (float) srcWidth / targetWidth;
		final float heightScale = (float) srcHeight / targetHeight;

		int destWidth;
		int destHeight;
		// The target side whose ratio decides the fit is kept exactly. For a 1000x600 source and a
		// 200x200 target, FIT_INSIDE gives 200x120 and a scale of 0.2, while CROP gives 333x200
		// and a scale of 0.333.
		if (viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale
				|| viewScaleType == ViewScaleType.CROP && widthScale < heightScale) {
			destWidth = targetWidth;
			destHeight = (int) (srcHeight / widthScale);
		} else {
			destWidth = (int) (srcWidth / heightScale);
			destHeight = targetHeight;
		}

		float scale = 1;
		// Without powerOf2Scale only shrinking counts. With it, any change to both sides counts,
		// so a 100x100 source in a 200x200 FIT_INSIDE target yields 2.0.
		if ((!powerOf2Scale && destWidth < srcWidth && destHeight < srcHeight)
				|| (powerOf2Scale && destWidth != srcWidth && destHeight != srcHeight)) {
			scale = (float) destWidth / srcWidth;
		}

		return scale;
	}
}
