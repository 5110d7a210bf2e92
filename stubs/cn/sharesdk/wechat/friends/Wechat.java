/*
 * Stand-in for the ShareSDK sharing SDK, which no package registry serves: the WeChat friends platform,
 * registered as "Wechat".
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static class ShareParams extends Platform.ShareParams {
	}

	public Wechat(Context context) {
		super(context, "Wechat");
	}
}
