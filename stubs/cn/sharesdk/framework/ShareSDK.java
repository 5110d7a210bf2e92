/*
 * Stand-in for the ShareSDK sharing SDK, which no package registry serves: records initSDK and
 * hands out a fresh Platform for each of the four names the app uses (null for any other name).
 * getPlatform works whether or not initSDK was called.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static final String TAG = "ShareSDK";
	private static boolean initialized;

	public static void initSDK(Context context) {
		initialized = true;
		Log.d(TAG, "initSDK");
	}

	public static Platform getPlatform(Context context, String name) {
		if (!initialized) {
			Log.w(TAG, "getPlatform(" + name + ") before initSDK");
		}
		switch (name) {
		case "SinaWeibo":
			return new SinaWeibo(context);
		case "TencentWeibo":
			return new TencentWeibo(context);
		case "Wechat":
			return new Wechat(context);
		case "WechatMoments":
			return new WechatMoments(context);
		default:
			return null;
		}
	}
}
