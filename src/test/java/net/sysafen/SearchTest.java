/*
 * Tests searching from the rent tab's list. The search button opens SearchActivity, which hands
 * back either a block chosen in AreaActivity or a typed keyword. The result appears in the rent
 * tab's search bar, and the list is requeried with it, checked after the home page resumes. The
 * clear button restores the title and the full list. The fields rent and list are set by openList
 * and read by the other helpers, so each test calls openList first.
 */
package net.sysafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.sysafen.enity.HouseInfo;
import net.sysafen.ui.AreaActivity;
import net.sysafen.ui.HomePage;
import net.sysafen.ui.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {

	/** The rent tab with its list tab shown and the first page loaded. */
	private View rent;
	/**
	 * Set together with rent by openList.
	 */
	private PullToRefreshListView list;

	private ActivityController<HomePage> openList() {
		ActivityController<HomePage> home = Robolectric.buildActivity(HomePage.class).setup();
		rent = home.get().getSupportFragmentManager().findFragmentByTag("租房").getView();
		((FragmentTabHost) rent.findViewById(android.R.id.tabhost)).setCurrentTabByTag("列表");
		assertTrue(await(() -> rent.findViewById(R.id.pull_refresh_list) != null));
		list = (PullToRefreshListView) rent.findViewById(R.id.pull_refresh_list);
		assertTrue(await(() -> rows(list).getCount() == 20));
		return home;
	}

	/** Taps the rent tab's search button; the home page goes to the background while SearchActivity shows. */
	private SearchActivity search(ActivityController<HomePage> home) {
		rent.findViewById(R.id.search).performClick();
		Intent started = nextStarted();
		assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
		// The home page is paused while the search screen is in front; each test resumes it before
		// checking the requeried rows.
		home.pause();
		return Robolectric.buildActivity(SearchActivity.class, started).setup().get();
	}

	/** Every data row of the list is an office whose title holds the text. */
	private boolean allRowsMatch(String text, int count) {
		// rows(list) is read once, so the count and the items come from the same adapter.
		ListAdapter rows = rows(list);
		if (rows.getCount() != count) {
			return false;
		}
		for (int i = 0; i < count; i++) {
			if (!((HouseInfo) rows.getItem(i)).getHy_title().contains(text)) {
				return false;
			}
		}
		return true;
	}

	private void assertBarShows(String text) {
		EditText result = (EditText) rent.findViewById(R.id.search_result);
		assertEquals(text, result.getText().toString());
		assertEquals(View.VISIBLE, result.getVisibility());
		assertEquals(View.VISIBLE, rent.findViewById(R.id.clear).getVisibility());
		assertEquals(View.GONE, rent.findViewById(R.id.title).getVisibility());
		assertEquals(View.GONE, rent.findViewById(R.id.search).getVisibility());
	}

	@Test
	public void areaSearchShowsTheBlockAndTheListRequeriesWithIt() {
		ActivityController<HomePage> home = openList();
		SearchActivity search = search(home);
		search.findViewById(R.id.area).performClick();
		// The area screen is started for a result, which is fed back to the search screen below
		// with receiveResult.
		Intent areaIntent = shadowOf(search).getNextStartedActivityForResult().intent;
		AreaActivity area = Robolectric.buildActivity(AreaActivity.class, areaIntent).setup().get();
		final ListView districts = (ListView) area.findViewById(R.id.left_list);
		final ListView blocks = (ListView) area.findViewById(R.id.right_list);
		assertTrue(await(() -> districts.getAdapter().getCount() == 3));
		assertEquals("鄞州区", ((TextView) districts.getAdapter().getView(0, null, districts)).getText().toString());
		districts.performItemClick(null, 0, 0);
		assertTrue(await(() -> blocks.getAdapter().getCount() == 3));
		assertEquals("钟公庙大厦", ((TextView) blocks.getAdapter().getView(1, null, blocks)).getText().toString());
		// With /Code/Area2 failing, choosing the second district only toasts net_fail and leaves
		// the block list empty.
		answering(null, () -> {
			districts.performItemClick(null, 1, 1);
			assertTrue(await(() -> app().getString(R.string.net_fail).equals(toast())));
		}, "/Code/Area2");
		blocks.layout(0, 0, 480, 800); // the emptied list lays out again
		districts.performItemClick(null, 0, 0);
		assertTrue(await(() -> blocks.getAdapter().getCount() == 3));
		blocks.performItemClick(null, 1, 1);
		assertTrue(area.isFinishing());
		// Choosing a block finishes AreaActivity with result code 1.
		assertEquals(1, shadowOf(area).getResultCode());

		// Hands the area's result intent to the search screen with the same request intent and
		// code 1.
		shadowOf(search).receiveResult(areaIntent, 1, shadowOf(area).getResultIntent());
		// Receiving the block finishes the search screen and puts the block name into the rent
		// tab's bar.
		assertTrue(search.isFinishing());
		assertTrue(await(() -> "钟公庙大厦".equals(
				((EditText) rent.findViewById(R.id.search_result)).getText().toString())));
		assertBarShows("钟公庙大厦");

		home.resume();
		// Four offices in 钟公庙大厦 match, and every row's title holds the block name.
		assertTrue(await(() -> allRowsMatch("钟公庙大厦", 4)));
	}

	@Test
	public void keywordSearchFiltersTheListAndClearResetsIt() {
		ActivityController<HomePage> home = openList();
		SearchActivity search = search(home);
		((EditText) search.findViewById(R.id.keyword)).setText(" 天一 ");
		// The keyword was set with spaces around it; the bar below must show it trimmed to 天一.
		search.findViewById(R.id.search).performClick();
		assertTrue(search.isFinishing());
		assertTrue(await(() -> rent.findViewById(R.id.clear).getVisibility() == View.VISIBLE));
		assertBarShows("天一");
		home.resume();
		// Every row matching 天一 carries the full building name 天一商务楼, four offices in all.
		assertTrue(await(() -> allRowsMatch("天一商务楼", 4)));


		// Clear hides the bar and its button, shows the title and search button again, and reloads
		// the full first page of 20.
		rent.findViewById(R.id.clear).performClick();
		assertEquals(View.VISIBLE, rent.findViewById(R.id.title).getVisibility());
		assertEquals(View.VISIBLE, rent.findViewById(R.id.search).getVisibility());
		assertEquals(View.GONE, rent.findViewById(R.id.search_result).getVisibility());
		assertEquals(View.GONE, rent.findViewById(R.id.clear).getVisibility());
		assertTrue(await(() -> rows(list).getCount() == 20));
	}
}
