/*
 * Stand-in for the ShareSDK sharing SDK, which no package registry serves: the Sina Weibo platform,
 * registered as "SinaWeibo".
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static class ShareParams extends Platform.ShareParams {
	}

	public SinaWeibo(Context context) {
		super(context, "SinaWeibo");
	}
}
