/*
 * Checks the viewing-list and viewing-schedule tabs of HomePage under Robolectric against the HTTP
 * server in Backend. Tests seed a user's viewings with direct server calls, open HomePage, and
 * wait in tab for the fragment views that tab switches build. They then read the
 * PullToRefreshListView rows, its mode and the toasts. Paging is tested with four entries when the
 * first page shows three, and each return to the screen (pause, then resume) is expected to reload
 * page one.
 */
package net.sysafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import net.sysafen.enity.LookListEntity;
import net.sysafen.ui.HomePage;
import net.sysafen.ui.LoginActivity;
import net.sysafen.ui.LookAddTimeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewingTest extends AppTestBase {
	/**
	 * Each paging test has its own user, so entries added in one test don't change the row counts
	 * of another.
	 */
	private static final String USER = "13900000008";
	private static final String SCHEDULE_USER = "13900000009";

	/** The view of a tab's fragment, once the tab switch has made it. */
	private static View tab(FragmentManager fragments, String tag) {
		// A tab's fragment and its view appear only after the switch has run, so this polls, and a
		// failure names the tag.
		assertTrue(tag, await(() -> fragments.findFragmentByTag(tag) != null && fragments.findFragmentByTag(tag).getView() != null));
		return fragments.findFragmentByTag(tag).getView();
	}

	private static ActivityController<HomePage> viewingList() {
		// Setting the "tab" extra to "look" opens HomePage on the viewing tabs.
		return Robolectric.buildActivity(HomePage.class, new Intent(app(), HomePage.class).putExtra("tab", "look")).setup();
	}

	@Test
	public void loggedOutListsOfferLogin() {
		HomePage home = viewingList().get();
		View sale = tab(home.getSupportFragmentManager(), "看房清单");
		((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("看房日程");
		tab(home.getSupportFragmentManager(), "看房日程");
		Fragment schedule = home.getSupportFragmentManager().findFragmentByTag("看房日程");
		// Both the list and the schedule's "待排" sub-tab, found in the schedule fragment's child
		// manager, must show the login prompt instead of the list.
		for (View list : new View[] {sale, tab(schedule.getChildFragmentManager(), "待排")}) {
			assertEquals(View.VISIBLE, list.findViewById(R.id.no_login).getVisibility());
			assertEquals(View.GONE, list.findViewById(R.id.pull_refresh_list).getVisibility());
			list.findViewById(R.id.login).performClick();
			assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void viewingListPagesAddsTimeAndDeletes() {
		newUser(USER);
		// Four entries: the first page holds three, so mode BOTH offers a pull-up. Once the fourth
		// row arrives, only pull-from-start remains.
		for (String docid : new String[] {"1001", "1002", "1003", "1004"}) {
			backend("/Ykqd/AddKf?ls_docid=" + docid + "&ls_uid=" + USER);
		}
		ActivityController<HomePage> home = viewingList();
		PullToRefreshListView list = (PullToRefreshListView) tab(home.get().getSupportFragmentManager(), "看房清单")
				.findViewById(R.id.pull_refresh_list);
		assertTrue(await(() -> rows(list).getCount() == 3));
		assertEquals(Mode.BOTH, list.getMode());
		pullUp(list);
		assertTrue(await(() -> rows(list).getCount() == 4));
		assertEquals(Mode.PULL_FROM_START, list.getMode());

		// 1004 was added last. Backend sorts newest first and, when two adds share the same
		// second, puts the one stored later first, so 1004 leads.
		LookListEntity newest = (LookListEntity) rows(list).getItem(0);
		assertEquals("1004", newest.getHy_fid());
		View row = rows(list).getView(0, null, list.getRefreshableView());
		assertTrue(texts(row).contains("租金：6400元/月"));
		row.findViewById(R.id.add_time).performClick();
		Intent addTime = nextStarted();
		assertEquals(LookAddTimeActivity.class.getName(), addTime.getComponent().getClassName());
		assertEquals("1004", addTime.getStringExtra("docid"));
		home.pause().resume(); // back from adding the time: the list shows page 1 again
		assertTrue(await(() -> rows(list).getCount() == 3 && list.getMode() == Mode.BOTH));
		// The row is built again because the reload replaced the list's rows.
		row = rows(list).getView(0, null, list.getRefreshableView());

		// Deletes the first row, entry 1004, through the row's own button.
		row.findViewById(R.id.del).performClick();
		assertTrue(await(() -> "删除成功".equals(toast())));
		assertFalse(backend("/Ykqd/GetYkqd?ls_uid=" + USER).contains("\"hy_fid\":\"1004\""));
		// After the delete the list reloads page one: three rows, led by a different entry, with
		// the refresh finished.
		assertTrue(await(() -> rows(list).getCount() == 3 && !((LookListEntity) rows(list).getItem(0)).getHy_fid().equals("1004")
				&& !list.isRefreshing()));
	}

	/** The list of a schedule sub-tab ("待排" or "已排"), switched to as a user does. */
	private static PullToRefreshListView schedule(HomePage home, String sub) {
		((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("看房日程");
		View schedule = tab(home.getSupportFragmentManager(), "看房日程");
		((FragmentTabHost) schedule.findViewById(android.R.id.tabhost)).setCurrentTabByTag(sub);
		// Sub-tab fragments live in the schedule fragment's child manager, not in the activity's.
		FragmentManager subTabs = home.getSupportFragmentManager().findFragmentByTag("看房日程").getChildFragmentManager();
		return (PullToRefreshListView) tab(subTabs, sub).findViewById(R.id.pull_refresh_list);
	}

	@Test
	public void scheduleSubTabsShowOnlyTheirState() {
		logIn(DEMO_USER, DEMO_PASSWORD);
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		String[][] expected = {{"待排", "东部新城国际大厦 12层 毛坯 160㎡", "主选时间：2025-06-05", "备选时间：2025-06-06"},
				{"已排", "钟公庙大厦 13层 精装 220㎡", "主选时间：2025-06-02", "备选时间：2025-06-03"}};
		for (String[] state : expected) {
			PullToRefreshListView list = schedule(home, state[0]);
			assertTrue(state[0], await(() -> rows(list).getCount() > 0));
			assertEquals(1, rows(list).getCount());
			List<String> shown = texts(rows(list).getView(0, null, list.getRefreshableView()));
			// Row texts 0, 4 and 5 are compared with the title and the two times, leaving out the
			// sub-tab name at state[0]. Each sub-tab must hold exactly one of the demo user's
			// entries.
			assertEquals(List.of(state).subList(1, 4), List.of(shown.get(0), shown.get(4), shown.get(5)));
		}
	}

	@Test
	public void scheduleShowsPageOneAgainOnReturn() {
		newUser(SCHEDULE_USER);
		for (String docid : new String[] {"1001", "1002", "1003", "1004"}) {
			backend("/Ykqd/AddKfsj?ls_yykftime1=2099-01-01&ls_yykftime2=2099-01-02&ls_docid=" + docid + "&ls_uid=" + SCHEDULE_USER);
		}
		ActivityController<HomePage> home = Robolectric.buildActivity(HomePage.class).setup();
		PullToRefreshListView list = schedule(home.get(), "待排");
		assertTrue(await(() -> rows(list).getCount() == 3));
		// A pull-up whose list call fails must not stop the next pull-up from loading the fourth
		// entry.
		failedPullUp(list, "/Ykqd/GetYkqd");
		pullUp(list);
		assertTrue(await(() -> rows(list).getCount() == 4));
		home.pause().resume();
		assertTrue(await(() -> rows(list).getCount() == 3 && list.getMode() == Mode.BOTH));
	}
}
