package com.zaldelio.dota2buff.bean;

/**
 * The app's update info: the version it describes and the text shown to the user.
 */
public class Update {
	private int versionCode;
	private String updateContent;

	public int getVersionCode() {
		return versionCode;
	}

	public String getUpdateContent() {
		return updateContent;
	}
}
