/*
 * Stand-in for the ShareSDK sharing SDK, which no package registry serves: the Tencent Weibo platform,
 * registered as "TencentWeibo".
 */
package cn.sharesdk.tencent.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {
	public static class ShareParams extends Platform.ShareParams {
	}

	public TencentWeibo(Context context) {
		super(context, "TencentWeibo");
	}
}
