/*
 * Each test opens the saved player with openPlayer("dend"), picks a page from the menu and checks
 * its rows and labels. Strings such as "Win rate: 52.87%" and "Match: 1300000007" tie these tests
 * to the data the test site reads.
 */
package com.zaldelio.dota2buff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

/** The Person menu's pages for the saved player. */
public class PersonTest extends AppTest {
	/**
	 * The six item-slot views of a match row, in slot order; the loop in the matches test uses
	 * slot i for ITEMS[i].
	 */
	private static final int[] ITEMS = {R.id.item1_iv, R.id.item2_iv, R.id.item3_iv,
			R.id.item4_iv, R.id.item5_iv, R.id.item6_iv};

	@Test
	public void infoShowsSavedPlayer() throws Exception {
		MainActivity main = openPlayer("dend");
		// Moving to another page first shows that the info page is built from the saved player and
		// not from whatever was on screen.
		shadowOf(main).clickMenuItem(R.string.menu_players);
		waitForPage(main, TopPlayersActivity.class);
		shadowOf(main).clickMenuItem(R.string.menu_info);
		waitForPage(main, UserToolTipActivity.class);
		assertEquals("Dendi", text(view(main), R.id.userName_tv));
		assertEquals("Win rate: 52.87%", text(view(main), R.id.userwinrate_tv));
	}

	@Test
	public void recordsShowWonAndLost() throws Exception {
		MainActivity main = openPlayer("dend");
		shadowOf(main).clickMenuItem(R.string.menu_inforecords);
		ListView list = rows(main, R.id.userrecords_lv, 4);
		// Pins the adapter to exactly four records, whatever number of child views happen to be
		// laid out.
		assertEquals(4, list.getAdapter().getCount());
		View first = list.getChildAt(0);
		assertEquals("Win", text(first, R.id.matchResult_tv));
		assertEquals("Match: 1234567890", text(first, R.id.matchId_tv));
		assertEquals("Hero: Puck", text(first, R.id.heroName_tv));
		assertEquals("25", text(first, R.id.matchData_tv));
		assertEquals("Lost", text(list.getChildAt(1), R.id.matchResult_tv));
	}

	@Test
	public void matchesShowFirstPageWithItemSlots() throws Exception {
		MainActivity main = openPlayer("dend");
		shadowOf(main).clickMenuItem(R.string.menu_matches);
		// Five rows matches the site's page size of five matches, so only the first page has been
		// loaded.
		ListView list = rows(main, R.id.matches_lv, 5);
		assertEquals(5, list.getAdapter().getCount());
		View first = list.getChildAt(0);
		assertEquals("Hero: Puck", text(first, R.id.heroName_tv));
		assertEquals("Match: 1300000007", text(first, R.id.matchId_tv));
		assertEquals("Length: 42:10", text(first, R.id.matchTimeLength_tv));
		assertEquals("Win", text(first, R.id.matchResult_tv));
		assertEquals("Data: 12/3/18", text(first, R.id.matchData_tv));
		assertEquals("Time: 2013-05-20 19:30:00", text(first, R.id.matchTime_tv));
		View second = list.getChildAt(1);
		for (int i = 0; i < ITEMS.length; i++) {
			assertEquals(View.VISIBLE, first.findViewById(ITEMS[i]).getVisibility());
			// Every slot of the first row is visible. In the second row, slots 0 to 2 are VISIBLE
			// and slots 3 to 5 are GONE, so empty slots collapse instead of leaving gaps.
			assertEquals(i < 3 ? View.VISIBLE : View.GONE, second.findViewById(ITEMS[i]).getVisibility());
		}
	}

	@Test
	public void usedHeroesAreRankedAndCounted() throws Exception {
		MainActivity main = openPlayer("dend");
		shadowOf(main).clickMenuItem(R.string.menu_usedheroes);
		ListView list = rows(main, R.id.usedHeroes_lv, 4);
		// The hero count comes as a toast once the list has filled.
		assertEquals("4 heroes used", toast());
		assertEquals("No.1", text(list.getChildAt(0), R.id.heroTop_tv));
		assertEquals("Puck", text(list.getChildAt(0), R.id.heroName_tv));
		assertEquals("No.2", text(list.getChildAt(1), R.id.heroTop_tv));
		assertEquals("Earthshaker", text(list.getChildAt(1), R.id.heroName_tv));
	}

	@Test
	public void friendsSortByRateThenNameAndOpenOverview() throws Exception {
		MainActivity main = openPlayer("dend");
		shadowOf(main).clickMenuItem(R.string.menu_friends);
		ListView list = rows(main, R.id.top_lv, 4);
		// The site lists friends in its data file's order, so this order (win rate first, then
		// name) has to come from sorting in the app.
		String[] order = {"KuroKy", "Puppey", "Ana & Topson", "Dendimon"};
		for (int i = 0; i < order.length; i++) {
			assertEquals(order[i], text(list.getChildAt(i), R.id.friendName_tv));
		}
		// Clicking position 1 (Puppey) opens that friend's overview. The page change is awaited
		// through the action bar title.
		list.performItemClick(list.getChildAt(1), 1, 0);
		waitFor(() -> "Puppey".equals(main.getSupportActionBar().getTitle()));
		assertEquals("Puppey", text(view(main), R.id.userName_tv));
	}
}
