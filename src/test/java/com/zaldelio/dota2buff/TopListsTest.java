/*
 * Checks the three ranking pages reached from the menu, whose rows and count toasts must match the
 * test site's data. A longer run visits every page in turn, recreates the activity and then
 * requires that every thread started under the app's package name has ended.
 */
package com.zaldelio.dota2buff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;

import java.util.Set;

/** The top players, heroes and items. */
public class TopListsTest extends AppTest {

	@Test
	public void topPlayersAreRankedAndOpenTheirOverview() throws Exception {
		MainActivity main = launch();
		shadowOf(main).clickMenuItem(R.string.menu_players);
		ListView list = rows(main, R.id.top_lv, 5);
		assertEquals("No.1", text(list.getChildAt(0), R.id.userTop_tv));
		assertEquals("KuroKy", text(list.getChildAt(0), R.id.userName_tv));
		// Rates show one decimal and match counts use thousands separators, as in 60.0% and 2,500.
		assertEquals("Win rate: 60.0%", text(list.getChildAt(0), R.id.matchRate_tv));
		assertEquals("Matches: 2,500", text(list.getChildAt(0), R.id.matchCounts_tv));
		list.performItemClick(list.getChildAt(1), 1, 0);
		waitForPage(main, UserToolTipActivity.class);
		assertEquals("Puppey", text(view(main), R.id.userName_tv));
	}

	@Test
	public void topHeroesShowRatesAndCount() throws Exception {
		MainActivity main = launch();
		shadowOf(main).clickMenuItem(R.string.menu_heroes);
		ListView list = rows(main, R.id.top_lv, 5);
		assertEquals("5 heroes", toast());
		assertEquals("Crystal Maiden", text(list.getChildAt(0), R.id.heroName_tv));
		assertEquals("Win rate: 54.0%", text(list.getChildAt(0), R.id.matchRate_tv));
		assertEquals("Matches: 150,000", text(list.getChildAt(0), R.id.matchCounts_tv));
	}

	@Test
	public void topItemsShowRatesAndCount() throws Exception {
		MainActivity main = launch();
		shadowOf(main).clickMenuItem(R.string.menu_items);
		ListView list = rows(main, R.id.top_lv, 6);
		assertEquals("6 items", toast());
		assertEquals("Black King Bar", text(list.getChildAt(0), R.id.itemName_tv));
		assertEquals("Win rate: 58.0%", text(list.getChildAt(0), R.id.matchRate_tv));
		assertEquals("Matches: 40,000", text(list.getChildAt(0), R.id.matchCounts_tv));
	}

	@Test
	public void pagesQuitTheirWorkersAndSurviveRecreation() throws Exception {
		// Snapshot of the threads alive before the app starts, so the final check only looks at
		// threads created during this test.
		Set<Thread> earlier = Thread.getAllStackTraces().keySet();
		MainActivity main = openPlayer("dend");
		int[] menu = {R.string.menu_inforecords, R.string.menu_matches, R.string.menu_usedheroes,
				R.string.menu_friends, R.string.menu_heroes, R.string.menu_items, R.string.menu_players};
		for (int item : menu) {
			Object shown = page(main);
			shadowOf(main).clickMenuItem(item);
			// Captures the current page before each click and waits for a different page object
			// with a view, so each step is known to have switched.
			waitFor(() -> page(main) != shown && view(main) != null);
		}
		// Top players is the last page visited. Waiting for its five rows means its loading has
		// finished before the activity is recreated.
		rows(main, R.id.top_lv, 5);
		// The recreated activity must restore the same page with exactly one child in
		// simple_fragment, so the restored fragment is not added twice.
		MainActivity recreated = mainController.recreate().get();
		assertTrue(page(recreated) instanceof TopPlayersActivity);
		assertEquals(1, ((ViewGroup) recreated.findViewById(R.id.simple_fragment)).getChildCount());
		shadowOf(recreated).clickMenuItem(R.string.menu_search);
		waitForPage(recreated, MainSearchActivity.class);
		// Any new thread whose name begins with com.zaldelio.dota2buff must end once its page has
		// been replaced, so a worker left running fails the test.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> !earlier.contains(t) && t.getName().startsWith(getClass().getPackage().getName())));
	}
}
