/*
 * Drives the search page by typing into its content field and pressing searchBtn. It checks the
 * three outcomes: several matches give a list, one match gives that list, and none gives a toast.
 * It also checks the overview a tapped result opens, including the player JSON saved to
 * preferences and the Person menu being enabled.
 */
package com.zaldelio.dota2buff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldelio.dota2buff.bean.UserInfo;
import com.zaldelio.dota2buff.scraper.PrefsStore;

import org.junit.Test;

/** Searching players, a player's overview and the Search menu. */
public class SearchTest extends AppTest {

	/**
	 * Also called while the result page is showing, so that page must carry the same content and
	 * searchBtn views.
	 */
	private static void search(MainActivity main, String name) {
		((EditText) view(main).findViewById(R.id.content)).setText(name);
		view(main).findViewById(R.id.searchBtn).performClick();
	}

	@Test
	public void searchesListMatchesSingleMatchOrNone() throws Exception {
		MainActivity main = launch();
		search(main, "dend");
		waitForPage(main, SearchResultActivity.class);
		ListView list = rows(main, R.id.searchResult_lv, 2);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Dendi", text(list.getChildAt(0), R.id.userName_tv));
		assertEquals("Dendimon", text(list.getChildAt(1), R.id.userName_tv));
		search(main, "PUP");
		// "PUP" must still find Puppey, so matching ignores case. The list view is reused, which
		// is why the wait is on its adapter count.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Puppey", text(list.getChildAt(0), R.id.userName_tv));
		search(main, "zzz");
		// A search with no match leaves the list alone and shows the nosearchplayer toast.
		waitFor(() -> main.getString(R.string.nosearchplayer).equals(toast()));
	}

	@Test
	public void tappedResultOpensOverview() throws Exception {
		MainActivity main = openPlayer("dend");
		View overview = view(main);
		assertEquals("Dendi", text(overview, R.id.userName_tv));
		assertEquals("Won-lost: 1234-1100", text(overview, R.id.userrecords_tv));
		assertEquals("Win rate: 52.87%", text(overview, R.id.userwinrate_tv));
		assertEquals("Liked heroes: Puck, Earthshaker, Nature's Prophet",
				text(overview, R.id.userlikeheros_tv));
		assertEquals("Dendi", main.getSupportActionBar().getTitle());
		assertTrue(findText(main.getWindow().getDecorView(), "Person").isEnabled());
		// The player is stored as JSON under UserInfo's class name, and the win count is kept as
		// the string "1234".
		assertTrue(PrefsStore.loadPref(main, UserInfo.class.getName()).contains("\"userWinCount\":\"1234\""));
		shadowOf(main).clickMenuItem(R.string.menu_search);
		waitForPage(main, MainSearchActivity.class);
	}
}
