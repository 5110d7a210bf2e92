package com.zaldelio.dota2buff.bean;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.c.FadeInDisplayer;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fades an image in the first time its uri is displayed; later displays show it at once.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	static final Set<String> displayedImages = Collections
			.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && displayedImages.add(imageUri)) {
			FadeInDisplayer.fadeIn((ImageView) view, 500);
		}
	}
}
