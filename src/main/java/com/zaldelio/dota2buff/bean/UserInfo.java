/*
 * Holds one player's scraped profile as plain strings, filled by setters while a page is parsed
 * and read back by the views. FriendsTask builds each friend with a null url and then sets the
 * url, name, tooltip url, avatar, match count and rate in that order. JsonUtil turns the whole
 * object into JSON and back.
 */
package com.zaldelio.dota2buff.bean;

/**
 * The player as the stats site shows him: profile and tooltip urls, avatar, name, rate, match counts and liked heroes.
 */
public class UserInfo {
	/**
	 * This is a path, not a full url: the scraper tasks prepend the site host and append a page
	 * such as /friends.
	 */
	private String userUrl;
	private String userName;
	/**
	 * Set from a row's data-tooltip-url attribute.
	 */
	private String userLowUrl;
	private String userAvatar;
	private String userRate;
	private String userMatchesCounts;
	private String userWinCount;
	private String userLostCount;
	/**
	 * Gson in JsonUtil uses these field names as JSON keys, so renaming a field changes the keys
	 * it writes and reads.
	 */
	private String userLikeHeros;

	public UserInfo(String userUrl) {
		this.userUrl = userUrl;
	}

	public String getUserUrl() {
		return userUrl;
	}

	public void setUserUrl(String userUrl) {
		this.userUrl = userUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserLowUrl() {
		return userLowUrl;
	}

	public void setUserLowUrl(String userLowUrl) {
		this.userLowUrl = userLowUrl;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getUserRate() {
		return userRate;
	}

	public void setUserRate(String userRate) {
		this.userRate = userRate;
	}

	public String getUserMatchesCounts() {
		return userMatchesCounts;
	}

	public void setUserMatchesCounts(String userMatchesCounts) {
		this.userMatchesCounts = userMatchesCounts;
	}

	public String getUserWinCount() {
		return userWinCount;
	}

	public void setUserWinCount(String userWinCount) {
		this.userWinCount = userWinCount;
	}

	public String getUserLostCount() {
		return userLostCount;
	}

	public void setUserLostCount(String userLostCount) {
		this.userLostCount = userLostCount;
	}

	public String getUserLikeHeros() {
		return userLikeHeros;
	}

	public void setUserLikeHeros(String userLikeHeros) {
		this.userLikeHeros = userLikeHeros;
	}
}
