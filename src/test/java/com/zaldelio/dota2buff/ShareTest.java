/*
 * Checks two sharing paths. One is the satellite menu, which captures the page into share.png
 * beside the image cache. The other is the overview's share button, whose result depends on the
 * stored share_time and the stored mainweibo token.
 */
package com.zaldelio.dota2buff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ext.SatelliteMenu;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zaldelio.dota2buff.scraper.PrefsStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Sharing the screen, and posting the overview to the app's Weibo account. */
public class ShareTest extends AppTest {

	@Test
	public void satelliteItemSharesCaptureOfPage() throws Exception {
		MainActivity main = launch();
		File capture = new File(StorageUtils.getOwnCacheDirectory(main, "Dota2MatchesInfo/Cache")
				.getParent(), "share.png");
		// Removing any earlier capture lets the length check below show that this run wrote the
		// file.
		capture.delete();
		SatelliteMenu menu = (SatelliteMenu) main.findViewById(R.id.menu);
		// Child 0 is the main button, which shows the items. Child 2 is the second item, which
		// stays GONE until the menu is open.
		menu.getChildAt(0).performClick();
		menu.getChildAt(2).performClick();
		idle();
		assertTrue(capture.length() > 0);
		assertEquals(main.getString(R.string.sharesuccess), toast());
	}

	@Test
	public void overviewPostsToWeiboThenWaitsOrFails() throws Exception {
		MainActivity main = openPlayer("pup");
		// The token is fetched in the background after the overview opens, and a press before it
		// arrives would end in the error toast.
		waitFor(() -> PrefsStore.loadPref(main, "mainweibo").length() > 0);
		view(main).findViewById(R.id.mainsharebtn).performClick();
		waitFor(() -> main.getString(R.string.mainsharesuccess).equals(toast()));
		assertTrue(PrefsStore.loadPref(main, "share_time").length() > 0);
		// Right after a success share_time is set, so a second press gets the wait toast instead
		// of posting.
		view(main).findViewById(R.id.mainsharebtn).performClick();
		idle();
		assertEquals(main.getString(R.string.mainsharewait), toast());
		// Clearing both keys makes the next press fail for lack of a token. The app then stores a
		// token again, which the following waitFor expects.
		PrefsStore.savePref(main, "share_time", "");
		PrefsStore.savePref(main, "mainweibo", "");
		view(main).findViewById(R.id.mainsharebtn).performClick();
		idle();
		assertEquals(main.getString(R.string.mainshareerror), toast());
		waitFor(() -> PrefsStore.loadPref(main, "mainweibo").length() > 0);
		// A token value that cannot be used must also end in the error toast, and the latest
		// dialog must be closed afterwards.
		PrefsStore.savePref(main, "mainweibo", "unavailable");
		ShadowToast.reset();
		view(main).findViewById(R.id.mainsharebtn).performClick();
		idle();
		assertEquals(main.getString(R.string.mainshareerror), toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
