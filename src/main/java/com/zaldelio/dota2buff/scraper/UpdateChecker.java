package com.zaldelio.dota2buff.scraper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.Gson;
import com.zaldelio.dota2buff.R;
import com.zaldelio.dota2buff.bean.Update;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Reads the app's own files published beside its APK: the update info and the app's Weibo account
 * info.
 */
public class UpdateChecker {
	private static final String BASE_URL = "http://raw.github.com/example-user/dota2/master/";
	private static final String CHANNEL_ID = "update";

	public interface UpdateCallback {
		void onUpdateChecked(Update update);
	}

	/**
	 * Off the main thread; calls back with the update info when its version is newer than the
	 * installed one, else with null.
	 */
	public static void checkForUpdate(final Context context, final UpdateCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Update update = null;
				try {
					Update latest = new Gson().fromJson(read(BASE_URL + "update.json"), Update.class);
					int installed = context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionCode;
					if (latest.getVersionCode() > installed) {
						update = latest;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				callback.onUpdateChecked(update);
			}
		}).start();
	}

	public static void showUpdateNotification(Context context, String content) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(content).build();
		manager.notify(R.string.app_name, notification);
	}

	/**
	 * Off the main thread; saves the app's Weibo account info under the pref "mainweibo".
	 */
	public static void fetchWeiboInfo(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					PrefsStore.savePref(context, "mainweibo", read(BASE_URL + "mainweibo.json"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private static String read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf-8"));
		StringBuilder text = new StringBuilder();
		String line;
		while ((line = br.readLine()) != null) {
			text.append(line);
		}
		br.close();
		return text.toString();
	}
}
