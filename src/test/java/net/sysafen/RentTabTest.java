package net.sysafen;

import static org.junit.Assert.assertEquals;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.sysafen.enity.ItemsEntity;
import net.sysafen.ui.FyDetailActivity;
import net.sysafen.ui.HomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RentTabTest extends AppTestBase {

	private View rentTab(HomePage home) {
		return home.getSupportFragmentManager().findFragmentByTag("租房").getView();
	}

	@Test
	public void mapMarkersComeFromTheBackendAndOpenTheirBuildingsOffices() {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		MapView map = (MapView) ((ViewGroup) rentTab(home).findViewById(R.id.mapView)).getChildAt(0);
		final ViewGroup surface = (ViewGroup) map.getChildAt(0);
		assertTrue(await(() -> surface.getChildCount() == 7));

		surface.getChildAt(0).performClick();
		PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		String building = ((TextView) pop.getContentView().findViewById(R.id.lblTitle)).getText().toString();
		assertEquals("南部商务中心", building);
		assertEquals("4套", ((TextView) pop.getContentView().findViewById(R.id.number)).getText().toString());
		ListView rows = (ListView) pop.getContentView().findViewById(R.id.listContent);
		assertEquals(4, rows.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(building, ((ItemsEntity) rows.getAdapter().getItem(i)).getContent());
		}

		rows.performItemClick(null, 1, 1);
		Intent detail = nextStarted();
		assertEquals(FyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((ItemsEntity) rows.getAdapter().getItem(1)).getDocid(), detail.getStringExtra("docid"));
	}

	@Test
	public void listPagesFiltersAndOpensDetail() {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		View rent = rentTab(home);
		((FragmentTabHost) rent.findViewById(android.R.id.tabhost)).setCurrentTabByTag("列表");
		assertTrue(await(() -> rent.findViewById(R.id.pull_refresh_list) != null));
		final PullToRefreshListView list = (PullToRefreshListView) rent.findViewById(R.id.pull_refresh_list);
		assertTrue(await(() -> rows(list).getCount() == 20));
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

		pullUp(list);
		assertTrue(await(() -> rows(list).getCount() == 25));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
		list.onScroll(list.getRefreshableView(), 0, 26, 27);
		list.onScrollStateChanged(list.getRefreshableView(), 0);
		assertEquals("数据已全部加载", toast());

		rent.findViewById(R.id.ll_rent).performClick();
		PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
		ListView choices = (ListView) pop.getContentView().findViewById(R.id.sort);
		choices.performItemClick(null, 1, 1);
		assertEquals("3000元以下", ((TextView) rent.findViewById(R.id.rent)).getText().toString());
		assertTrue(await(() -> rows(list).getCount() == 2));

		list.getRefreshableView().performItemClick(null, 1, 1);
		Intent detail = nextStarted();
		assertEquals(FyDetailActivity.class.getName(), detail.getComponent().getClassName());
	}
}
