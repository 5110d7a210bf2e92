/*
 * Shares text, and optionally an image and a link, to one of four social platforms through
 * ShareSDK. One shared instance comes from getInstance, and share picks the platform by shareType
 * and fills that platform's parameters. The listener passed in is attached to the platform to
 * receive the share result.
 */
package com.zaldelio.dota2buff.scraper;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareHelper {
	/**
	 * Created lazily on the first getInstance call and reused afterward.
	 */
	public static ShareHelper instance;
	
	public static ShareHelper getInstance(){
		if(instance == null){
			instance = new ShareHelper();
		}
		return instance;
	}
	
	/**
	 * 分享
	 *
	 */
	public void share(Context context,int shareType,String image,String url,String text,PlatformActionListener listener){
		// Defaults to 1 and becomes 3 only when image and url are both non-empty; only the two
		// WeChat cases use it. image and url must be non-null, or length() throws.
		int wechatShareType = 1;
		if(image.length() > 0 && url.length()>0){
			wechatShareType = 3;
		}
		// 0 is Sina Weibo, 1 Tencent Weibo, 2 WeChat and 3 WeChat Moments; any other value shares
		// nothing.
		switch (shareType) {
		case 0://sina weibo
			SinaWeibo.ShareParams sinaShareParams = new SinaWeibo.ShareParams();
			sinaShareParams.text = text;
			// The Weibo cases set an image path only when one is given, while the WeChat cases
			// always pass image and url, even when empty.
			if(image.length() > 0){
				sinaShareParams.imagePath = image;
			}
			// The platform is looked up by its ShareSDK name, and the listener is set before share
			// is called so it receives the result.
			Platform sinaWeibo = ShareSDK.getPlatform(context, "SinaWeibo");
			sinaWeibo.setPlatformActionListener(listener);
			sinaWeibo.share(sinaShareParams);
			break;
		case 1://tencent weibo
			TencentWeibo.ShareParams twShareParams = new TencentWeibo.ShareParams();
			twShareParams.text = text;
			if(image.length() > 0){
				twShareParams.imagePath = image;
			}
			Platform twWeibo = ShareSDK.getPlatform(context, "TencentWeibo");
			twWeibo.setPlatformActionListener(listener);
			twWeibo.share(twShareParams);
			break;
		case 2://wechat
			Wechat.ShareParams wechatParams = new Wechat.ShareParams();
			wechatParams.title = text;
			wechatParams.text = text;
			wechatParams.shareType = wechatShareType;
			wechatParams.imagePath = image;
			wechatParams.url = url;
			Platform wechat = ShareSDK.getPlatform(context, "Wechat");
			wechat.setPlatformActionListener(listener);
			wechat.share(wechatParams);
			break;
		case 3://wechat moment
			WechatMoments.ShareParams wechatMomentParams = new WechatMoments.ShareParams();
			// The text is used as both title and body.
			wechatMomentParams.title = text;
			wechatMomentParams.text = text;
			wechatMomentParams.shareType = wechatShareType;
			wechatMomentParams.imagePath = image;
			wechatMomentParams.url = url;
			Platform wechatMoment = ShareSDK.getPlatform(context, "WechatMoments");
			wechatMoment.setPlatformActionListener(listener);
			wechatMoment.share(wechatMomentParams);
			break;
		default:
			break;
		}
	}
	
}
