package com.zaldelio.dota2buff.scraper;

import android.content.Context;

import com.weibo.net.b;
import com.zaldelio.dota2buff.R;

/**
 * 分享到新浪微博
 * Runs on a worker thread and posts the picture at imagePath with the sharebasecontent text for
 * the saved token. The outcome goes straight to the listener, on this thread.
 */
public class ShareWeiboTask implements Runnable {
	private Context context;
	private b.a listener;
	private String token;
	private String expires_in;
	private String imagePath;

	public ShareWeiboTask(Context context, b.a listener, String token,
			String expires_in, String imagePath) {
		this.context = context;
		this.listener = listener;
		this.token = token;
		this.expires_in = expires_in;
		this.imagePath = imagePath;
	}

	@Override
	public void run() {
		try {
			b.upload(context, token, expires_in,
					context.getResources().getString(R.string.sharebasecontent), imagePath, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
