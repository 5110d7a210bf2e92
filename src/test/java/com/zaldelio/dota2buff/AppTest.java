/*
 * Base class for app tests run under Robolectric. Once per test class it starts a local HTTP
 * server that serves the files under stubs/site/data. The helpers then drive the app's activities
 * by idling the main looper. launch follows the splash's start intent into MainActivity, send
 * posts messages to MainActivity's static handler, and waitFor, rows and waitForPage poll until
 * background work has delivered its results. openPlayer chains these into a search followed by a
 * tap on the first result.
 */
package com.zaldelio.dota2buff;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import site.StatsSite;

/** Starts the stats-site stand-in and the app as it starts itself, from LogoActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static HttpServer site;
	static ActivityController<MainActivity> mainController;

	@BeforeClass
	public static void startSite() throws Exception {
		// Listens on the port named by the http.proxyPort system property, the JVM's standard
		// setting for the proxy that plain-HTTP URL connections go through.
		site = StatsSite.start(Integer.getInteger("http.proxyPort"), new File("stubs/site/data"));
	}

	@AfterClass
	public static void stopSite() {
		// A delay of 0 stops the server at once, without waiting for open exchanges to finish.
		site.stop(0);
	}

	/** Runs the splash and opens the MainActivity it starts two seconds later. */
	static MainActivity launch() {
		ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class).setup();
		// Moves the main looper's clock forward so that the splash's delayed start is delivered
		// without really waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(logo.get()).getNextStartedActivity();
		assertTrue(logo.get().isFinishing());
		// Pausing the finished splash before building MainActivity follows the lifecycle order of
		// a real screen change.
		logo.pause();
		// Building MainActivity from the captured intent gives it exactly the extras the splash
		// sent.
		mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
		return mainController.get();
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			// The sleep gives background threads time to finish and post their messages, and the
			// next idle delivers them on the main looper.
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void send(int what, Object obj) {
		// sendMessage makes the handler the message's target, so the null first argument is fine;
		// the idle that follows handles the message before send returns.
		MainActivity.handler.sendMessage(Message.obtain(null, what, obj));
		idle();
	}

	static Object page(MainActivity main) {
		// Whatever fragment currently fills simple_fragment; callers check its class with
		// isInstance.
		return main.getSupportFragmentManager().findFragmentById(R.id.simple_fragment);
	}

	static View view(MainActivity main) {
		return ((Fragment) page(main)).getView();
	}

	/** Waits for the page of the given class to show. */
	static void waitForPage(MainActivity main, Class<?> type) throws Exception {
		waitFor(() -> type.isInstance(page(main)) && view(main) != null);
	}

	/** Waits for the current page's list to hold rows. */
	static ListView rows(MainActivity main, int listId, int count) throws Exception {
		waitFor(() -> view(main) != null && view(main).findViewById(listId) != null
				&& ((ListView) view(main).findViewById(listId)).getAdapter().getCount() >= count);
		ListView list = (ListView) view(main).findViewById(listId);
		return list;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Searches for the name and taps the first result, ending on that player's overview. */
	static MainActivity openPlayer(String name) throws Exception {
		MainActivity main = launch();
		send(1013, name);
		ListView list = rows(main, R.id.searchResult_lv, 1);
		// Taps the first visible child at position 0, which is the first search result.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitForPage(main, UserToolTipActivity.class);
		return main;
	}

	static View findText(View root, String text) {
		// Needs an exact match of the whole text. The search goes depth first in child order and
		// returns the first match, or null when none is found.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
