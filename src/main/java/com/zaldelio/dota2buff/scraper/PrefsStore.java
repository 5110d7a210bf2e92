package com.zaldelio.dota2buff.scraper;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Saves and reads the app's string preferences, such as the saved player's JSON.
 */
public class PrefsStore {

	public static void savePref(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(key, value).commit();
	}

	/**
	 * Gives "" for a key never saved, since the callers take its length.
	 */
	public static String loadPref(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(key, "");
	}
}
