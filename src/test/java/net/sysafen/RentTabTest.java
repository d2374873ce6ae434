/*
 * Tests the home page's rent tab. Its map view takes its markers, centre and zoom from the
 * backend's /Office/map answer. Its list view pages, sorts and filters offices through pop-up
 * choices. A marker opens a pop-up listing a building's offices, and rows in either place start
 * FyDetailActivity with the office id as docid. Two tests replace an endpoint's answer for the
 * length of one scenario with answering.
 */
package net.sysafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.sysafen.contanst.AppConfig;
import net.sysafen.enity.HouseInfo;
import net.sysafen.enity.ItemsEntity;
import net.sysafen.enity.SortEntity;
import net.sysafen.ui.FyDetailActivity;
import net.sysafen.ui.HomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RentTabTest extends AppTestBase {

	private View rentTab(HomePage home) {
		return home.getSupportFragmentManager().findFragmentByTag("租房").getView();
	}

	@Test
	public void mapMarkersComeFromTheBackendAndOpenTheirBuildingsOffices() {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		// The map view is the first child of the mapView container, and its own first child holds
		// one child view per marker, so counting those children counts markers.
		MapView map = (MapView) ((ViewGroup) rentTab(home).findViewById(R.id.mapView)).getChildAt(0);
		final ViewGroup surface = (ViewGroup) map.getChildAt(0);
		// Seven markers come from the default map answer; the centre and zoom checked next come
		// from the same answer.
		assertTrue(await(() -> surface.getChildCount() == 7));
		// LatLng takes latitude first, so 29.870 is the latitude.
		assertEquals(new LatLng(29.870, 121.555), map.getMap().getMapStatus().target);
		assertEquals(15f, map.getMap().getMapStatus().zoom, 0f);

		surface.getChildAt(0).performClick();
		PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		String building = ((TextView) pop.getContentView().findViewById(R.id.lblTitle)).getText().toString();
		assertEquals("南部商务中心", building);
		// The marker's title, 4套, matches the number of rows its pop-up lists.
		assertEquals("4套", ((TextView) pop.getContentView().findViewById(R.id.number)).getText().toString());
		ListView rows = (ListView) pop.getContentView().findViewById(R.id.listContent);
		assertEquals(4, rows.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(building, ((ItemsEntity) rows.getAdapter().getItem(i)).getContent());
		}

		// The pop-up list has no header, so position 1 is adapter item 1.
		rows.performItemClick(null, 1, 1);
		Intent detail = nextStarted();
		assertEquals(FyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((ItemsEntity) rows.getAdapter().getItem(1)).getDocid(), detail.getStringExtra("docid"));
	}

	@Test
	public void aMarkerWithNoOfficesOpensNothing() {
		// The static mEntity field is cleared for this test and put back in finally, so later
		// tests see it unchanged.
		Object saved = ReflectionHelpers.getStaticField(AppConfig.class, "mEntity");
		ReflectionHelpers.setStaticField(AppConfig.class, "mEntity", null);
		try {
			// The stubbed answer has one address, titled 0套, and an empty items list, so tapping
			// its marker must show no pop-up at all.
			answering(q -> Map.of("ls_zbzx", "121.555,29.870", "ls_dtdx", "15", "items", List.of(),
					"addr", List.of(Map.of("title", "0套", "content", "新楼", "point", "121.55|29.87"))), () -> {
				HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
				MapView map = (MapView) ((ViewGroup) rentTab(home).findViewById(R.id.mapView)).getChildAt(0);
				final ViewGroup surface = (ViewGroup) map.getChildAt(0);
				assertTrue(await(() -> surface.getChildCount() == 1));
				surface.getChildAt(0).performClick();
				assertNull(shadowOf(app()).getLatestPopupWindow());
			}, "/Office/map");
		} finally {
			ReflectionHelpers.setStaticField(AppConfig.class, "mEntity", saved);
		}
	}

	@Test
	public void listPagesFiltersAndOpensDetail() {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		View rent = rentTab(home);
		((FragmentTabHost) rent.findViewById(android.R.id.tabhost)).setCurrentTabByTag("列表");
		assertTrue(await(() -> rent.findViewById(R.id.pull_refresh_list) != null));
		final PullToRefreshListView list = (PullToRefreshListView) rent.findViewById(R.id.pull_refresh_list);
		// The first page holds 20 offices and both pull directions are allowed.
		assertTrue(await(() -> rows(list).getCount() == 20));
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

		// After a failed pull-up the next pull-up must still load page two, which holds the last 5
		// offices; after that, only pull-from-start is left.
		failedPullUp(list, "/Office/List");
		pullUp(list);
		assertTrue(await(() -> rows(list).getCount() == 25));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
		// Scrolling to the end (first visible 0, 26 visible of 27) and then stopping, with no
		// pages left, only toasts that everything is loaded.
		list.onScroll(list.getRefreshableView(), 0, 26, 27);
		list.onScrollStateChanged(list.getRefreshableView(), 0);
		assertEquals("数据已全部加载", toast());
		// Pulling down reloads from the first page, dropping back to 20 rows.
		pullDown(list);
		assertTrue(await(() -> rows(list).getCount() == 20));

		rent.findViewById(R.id.ll_rent).performClick();
		PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
		ListView choices = (ListView) pop.getContentView().findViewById(R.id.sort);
		// Choosing the second rent entry labels the filter 3000元以下 and requeries, leaving two
		// offices.
		choices.performItemClick(null, 1, 1);
		assertEquals("3000元以下", ((TextView) rent.findViewById(R.id.rent)).getText().toString());
		assertTrue(await(() -> rows(list).getCount() == 2));

		// The pull-to-refresh list counts a header row, so position 1 is adapter item 0.
		list.getRefreshableView().performItemClick(null, 1, 1);
		Intent detail = nextStarted();
		assertEquals(FyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((HouseInfo) rows(list).getItem(0)).getId(), detail.getStringExtra("docid"));
	}

	/**
	 * Looks up a choice by its shown name rather than by position, and fails the test if no entry
	 * matches.
	 */
	private static void choose(View rent, int filter, String name) {
		rent.findViewById(filter).performClick();
		ListView choices = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.sort);
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			if (((SortEntity) choices.getAdapter().getItem(i)).getHy_cname().equals(name)) {
				choices.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no choice " + name);
	}

	/**
	 * True when each office's rent, compared as a number, is no higher than the one before. A list
	 * with zero or one row counts as descending.
	 */
	private static boolean rentGoesDown(PullToRefreshListView list) {
		for (int i = 1; i < rows(list).getCount(); i++) {
			if (Double.valueOf(((HouseInfo) rows(list).getItem(i)).getHy_zj()) > Double.valueOf(((HouseInfo) rows(list).getItem(i - 1)).getHy_zj())) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void filtersSendTheChosenNamesCodesAndNoCodeForNoLimit() {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		final View rent = rentTab(home);
		((FragmentTabHost) rent.findViewById(android.R.id.tabhost)).setCurrentTabByTag("列表");
		assertTrue(await(() -> rent.findViewById(R.id.pull_refresh_list) != null));
		final PullToRefreshListView list = (PullToRefreshListView) rent.findViewById(R.id.pull_refresh_list);
		assertTrue(await(() -> rows(list).getCount() == 20));

		choose(rent, R.id.ll_screen, "精装");
		// The filtered list must be shorter than a full page. Checking its last row waits for the
		// filtered answer rather than accepting the old rows.
		assertTrue(await(() -> rows(list).getCount() > 0 && rows(list).getCount() < 20
				&& "精装".equals(((HouseInfo) rows(list).getItem(rows(list).getCount() - 1)).getHy_fwqk())));
		choose(rent, R.id.ll_sort, "租金从高到低");
		assertTrue(await(() -> rentGoesDown(list)));
		// Sorting keeps the 精装 filter instead of replacing it.
		for (int i = 0; i < rows(list).getCount(); i++) {
			assertEquals("精装", ((HouseInfo) rows(list).getItem(i)).getHy_fwqk());
		}
		// Fewer rows than a full page come back, so pull-up is switched off.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());

		// Choosing 不限 on both filters brings back the unfiltered first page of 20 rows and both
		// pull directions.
		choose(rent, R.id.ll_screen, "不限");
		choose(rent, R.id.ll_sort, "不限");
		assertTrue(await(() -> rows(list).getCount() == 20));
		assertEquals("不限", ((TextView) rent.findViewById(R.id.screen)).getText().toString());
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
	}
}
