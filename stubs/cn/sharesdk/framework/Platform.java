/*
 * Stand-in for the ShareSDK sharing SDK, which no package registry serves: a share target that
 * answers its listener synchronously from the params. onComplete when there is text or an image
 * and a named image file (non-empty imagePath) exists; onError with the reason otherwise.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_SHARE = 1;

	public static class ShareParams {
		public String text;
		public String imagePath;
		public String title;
		public String url;
		public int shareType;
	}

	private final String name;
	private PlatformActionListener listener;

	protected Platform(Context context, String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		if (listener == null) {
			return;
		}
		boolean hasText = params.text != null && params.text.length() > 0;
		boolean hasImage = params.imagePath != null && params.imagePath.length() > 0;
		if (!hasText && !hasImage) {
			listener.onError(this, ACTION_SHARE,
					new IllegalArgumentException(name + ": nothing to share"));
			return;
		}
		if (hasImage && !new File(params.imagePath).exists()) {
			listener.onError(this, ACTION_SHARE,
					new FileNotFoundException(name + ": no image file " + params.imagePath));
			return;
		}
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("platform", name);
		result.put("text", params.text);
		result.put("imagePath", params.imagePath);
		listener.onComplete(this, ACTION_SHARE, result);
	}
}
