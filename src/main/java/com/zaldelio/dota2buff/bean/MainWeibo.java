package com.zaldelio.dota2buff.bean;

/**
 * The app's Weibo account info used to post a shared page.
 */
public class MainWeibo {
	private String token;
	private String expires_in;

	public String getToken() {
		return token;
	}

	public String getExpires_in() {
		return expires_in;
	}
}
