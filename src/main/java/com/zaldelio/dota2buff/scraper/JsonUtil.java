/*
 * Wraps one shared Gson instance. toJson writes any object, and the two parse methods read a JSON
 * string back into a UserInfo or a MainWeibo.
 */
package com.zaldelio.dota2buff.scraper;

import com.google.gson.Gson;
import com.zaldelio.dota2buff.bean.MainWeibo;
import com.zaldelio.dota2buff.bean.UserInfo;

/**
 * Turns players and the Weibo account info into JSON and back.
 */
public class JsonUtil {
	private static JsonUtil instance;
	/**
	 * Built once per JsonUtil and reused for every call.
	 */
	private Gson gson = new Gson();

	public static JsonUtil getInstance() {
		if (instance == null) {
			instance = new JsonUtil();
		}
		return instance;
	}

	public String toJson(Object object) {
		return gson.toJson(object);
	}

	public UserInfo parseUserInfo(String json) {
		return gson.fromJson(json, UserInfo.class);
	}

	public MainWeibo parseMainWeibo(String json) {
		return gson.fromJson(json, MainWeibo.class);
	}
}
