/*
 * Stand-in for the ShareSDK sharing SDK, which no package registry serves: the WeChat Moments platform,
 * registered as "WechatMoments".
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static class ShareParams extends Platform.ShareParams {
	}

	public WechatMoments(Context context) {
		super(context, "WechatMoments");
	}
}
