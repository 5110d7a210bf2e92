/*
 * Covers start-up. Launching clears any saved player, lands on the search page with Person
 * disabled and Top enabled, stores a mainweibo token and records an analytics session in shared
 * preferences. The version check posts one notification for the offered version 2 and answers null
 * when the installed versionCode is already 2. A single Back press only warns.
 */
package com.zaldelio.dota2buff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import com.zaldelio.dota2buff.bean.UserInfo;
import com.zaldelio.dota2buff.scraper.PrefsStore;
import com.zaldelio.dota2buff.scraper.UpdateChecker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The splash, the update notice and Back twice to exit. */
public class StartTest extends AppTest {
	/**
	 * The Robolectric application, used to reach preferences, the package manager and the
	 * notification service without an activity.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void splashClearsPlayerAndOpensSearchPage() throws Exception {
		// Seeds a saved player so the launch can be seen to clear it.
		PrefsStore.savePref(app, UserInfo.class.getName(), "{\"userName\":\"Dendi\"}");
		MainActivity main = launch();
		assertEquals("", PrefsStore.loadPref(app, UserInfo.class.getName()));
		assertTrue(page(main) instanceof MainSearchActivity);
		assertFalse(findText(main.getWindow().getDecorView(), "Person").isEnabled());
		assertTrue(findText(main.getWindow().getDecorView(), "Top").isEnabled());
		waitFor(() -> PrefsStore.loadPref(app, "mainweibo").contains("\"token\""));
		SharedPreferences analytics = app.getSharedPreferences("umeng_general_config",
				Context.MODE_PRIVATE);
		// The session end time is written last, so it is awaited first; the start time must then
		// already be set.
		waitFor(() -> analytics.getLong("session_end_time", 0) > 0);
		assertTrue(analytics.getLong("session_start_time", 0) > 0);
	}

	@Test
	public void newerVersionIsNotified() throws Exception {
		launch();
		NotificationManager manager = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notice is posted after a background check, hence the wait; exactly one must appear.
		waitFor(() -> shadowOf(manager).size() == 1);
		Notification notice = shadowOf(manager).getAllNotifications().get(0);
		assertTrue(notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
				.startsWith("Version 2"));
	}

	@Test
	public void sameVersionGivesNoUpdate() throws Exception {
		PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		// Reinstalls the package with versionCode 2, equal to the version the notification test
		// sees offered, so the checker must report no update.
		installed.versionCode = 2;
		shadowOf(app.getPackageManager()).installPackage(installed);
		// The one-slot queue carries the callback's answer to the test thread. A null update
		// becomes "none" because ArrayBlockingQueue rejects null, and a poll that times out after
		// 10 seconds returns null and fails the assert.
		BlockingQueue<Object> answer = new ArrayBlockingQueue<Object>(1);
		UpdateChecker.checkForUpdate(app, update -> answer.add(update == null ? "none" : update));
		assertEquals("none", answer.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void firstBackOnlyShowsToast() throws Exception {
		MainActivity main = launch();
		// The first Back down event must only show the backagain toast and leave the activity
		// running.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.backagain), toast());
		assertFalse(main.isFinishing());
	}
}
