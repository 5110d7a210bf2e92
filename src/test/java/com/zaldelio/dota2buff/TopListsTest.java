package com.zaldelio.dota2buff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;

/** Jobs 10 to 12: the top players, heroes and items. */
public class TopListsTest extends AppTest {

	@Test
	public void topPlayersAreRankedAndOpenTheirOverview() throws Exception {
		MainActivity main = launch();
		shadowOf(main).clickMenuItem(R.string.menu_players);
		ListView list = rows(main, R.id.top_lv, 5);
		assertEquals("No.1", text(list.getChildAt(0), R.id.userTop_tv));
		assertEquals("KuroKy", text(list.getChildAt(0), R.id.userName_tv));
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
}
