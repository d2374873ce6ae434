/*
 * Exercises the landlord screen, whose tab host holds a listing form (房东委托) and the user's list of
 * listings (委托列表). Tests create a fresh user, fill the form through its city, district and
 * building pop-ups, then publish or edit. They compare what the form, the list and the backend's
 * /Rent/GetRents answer show. Form and list share one activity, so an edit started from the list
 * lands in the form, and a successful save switches back to the list. The last test leaves the
 * screen while its loads fail.
 */
package net.sysafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;


import net.sysafen.enity.LandlordListEntity;
import net.sysafen.ui.AgreementActivity;
import net.sysafen.ui.LandlordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LandlordTest extends AppTestBase {

	/**
	 * Reads the user's listings straight from the backend, as one page of up to 50. Assertions
	 * therefore see what was stored, independent of what the screen shows.
	 */
	private static LandlordListEntity[] rents(String phone) {
		return new Gson().fromJson(backend("/Rent/GetRents?ls_uid=" + phone + "&page=1&pageSize=50"), LandlordListEntity[].class);
	}

	/**
	 * A tab's fragment is only created once the tab is shown, so the caller must already have
	 * selected the tab (or it must be the current one). The helper then waits for the fragment and
	 * its view before returning the view.
	 */
	private static View tab(LandlordActivity activity, String tag) {
		assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null));
		return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Taps a city / district / building field and picks a row of its pop-up once it holds all its rows. */
	private static void choose(View form, int field, int rows, int position) {
		form.findViewById(field).performClick();
		// Takes the most recently shown pop-up, so it must be the one the field tap just opened.
		ListView list = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.sort);
		// The pop-up list fills asynchronously, so the click waits until the adapter holds exactly
		// rows entries; position is zero-based.
		assertTrue(await(() -> list.getAdapter().getCount() == rows));
		list.performItemClick(null, position, position);
	}

	private static String text(View form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	/**
	 * Only the four typed fields are set here; city, district and building come from choose.
	 */
	private static void fill(View form, String title, String address, String mj, String zj) {
		((TextView) form.findViewById(R.id.house_title)).setText(title);
		((TextView) form.findViewById(R.id.house_number)).setText(address);
		((TextView) form.findViewById(R.id.house_mj)).setText(mj);
		((TextView) form.findViewById(R.id.house_zj)).setText(zj);
	}

	@Test
	public void publishAnOfficeThroughThePopUpsThenTheListTabShowsIt() {
		// A new phone number gives a user with no listings, so the backend count after one publish
		// is exactly 1.
		newUser("13900000016");
		LandlordActivity activity = Robolectric.buildActivity(LandlordActivity.class).setup().get();
		View form = tab(activity, "房东委托");
		// The form shows a default city once its data has loaded, and the test waits for that
		// before opening any pop-up.
		assertTrue(await(() -> text(form, R.id.city).equals("宁波市")));

		// Tapping the building field before a district is chosen only toasts, because the building
		// choices depend on the district.
		form.findViewById(R.id.office).performClick();
		assertEquals("请先选择区域", toast());
		// Picks the second of two cities, the third of four districts and the second of three
		// buildings; the assertion below names what those positions resolve to.
		choose(form, R.id.city, 2, 1);
		choose(form, R.id.area, 4, 2);
		choose(form, R.id.office, 3, 1);
		assertEquals("杭州市 江北区 外滩一号楼",
				text(form, R.id.city) + " " + text(form, R.id.area) + " " + text(form, R.id.office));
		// With all three pop-ups set but the typed fields empty, saving is refused.
		form.findViewById(R.id.sure).performClick();
		assertEquals("还有信息未填写！", toast());

		fill(form, "Bund office 12F", "12F-1203", "150", "12000");
		form.findViewById(R.id.sure).performClick();
		// After a successful publish, the form resets to its placeholder city and empty fields,
		// and the tab host switches to the list.
		assertTrue(await(() -> "发布成功".equals(toast())));
		assertEquals("请选择城市", text(form, R.id.city));
		assertEquals("", text(form, R.id.house_title));
		FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		assertEquals("委托列表", tabHost.getCurrentTabTag());

		LandlordListEntity[] held = rents("13900000016");
		assertEquals(1, held.length);
		// Each typed value and each chosen name must reach the stored listing, in this order.
		assertEquals("Bund office 12F 杭州市 江北区 外滩一号楼 12F-1203 150 12000", held[0].getHy_title() + " " + held[0].getHy_area()
				+ " " + held[0].getHy_area1() + " " + held[0].getHy_area2() + " " + held[0].getHy_addr() + " "
				+ held[0].getHy_mj() + " " + held[0].getHy_zj());
		PullToRefreshListView list = (PullToRefreshListView) tab(activity, "委托列表").findViewById(R.id.pull_refresh_list);
		assertTrue(await(() -> rows(list).getCount() == 1));
		// The only row in the list is the stored listing, matched by id.
		assertEquals(held[0].getId(), ((LandlordListEntity) rows(list).getItem(0)).getId());

		tabHost.setCurrentTabByTag("房东委托");
		// The rules link in the form opens the agreement page with the zffbgz tag.
		tab(activity, "房东委托").findViewById(R.id.zffbgz).performClick();
		Intent agreement = nextStarted();
		assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("zffbgz", agreement.getStringExtra("tag"));
	}

	@Test
	public void myOfficesPageDeleteAndEditInTheFirstTab() {
		String phone = "13900000017";
		newUser(phone);
		// Eleven listings are added through the backend, one more than the first page shows, so
		// paging can be exercised.
		for (int i = 1; i <= 11; i++) {
			backend("/Rent/AddRent?ls_uid=" + phone + "&ls_title=Office" + i + "&ls_area=C0000001&ls_area1=A1000001"
					+ "&ls_area2=A2000001&ls_addr=Room" + i + "&ls_mj=" + (100 + i) + "&ls_zj=" + (5000 + i));
		}
		LandlordActivity activity = Robolectric.buildActivity(LandlordActivity.class).setup().get();
		View form = tab(activity, "房东委托");
		FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		tabHost.setCurrentTabByTag("委托列表");
		PullToRefreshListView list = (PullToRefreshListView) tab(activity, "委托列表").findViewById(R.id.pull_refresh_list);
		// Ten rows with both pull directions allowed means the first page is full and more may
		// follow.
		assertTrue(await(() -> rows(list).getCount() == 10));
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
		// A failed pull-up comes first, then a working one. The list then holds all 11 rows, and
		// only pull-from-start stays allowed because nothing is left to load.
		failedPullUp(list, "/Rent/GetRents");
		pullUp(list);
		assertTrue(await(() -> rows(list).getCount() == 11));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());

		// The delete button is reached by asking the adapter for row 0's view. Its id is kept to
		// check it is gone from both the backend and the list.
		String gone = ((LandlordListEntity) rows(list).getItem(0)).getId();
		rows(list).getView(0, null, list.getRefreshableView()).findViewById(R.id.del).performClick();
		assertTrue(await(() -> "删除成功".equals(toast())));
		assertEquals(10, rents(phone).length);
		for (LandlordListEntity x : rents(phone)) {
			assertFalse(gone.equals(x.getId()));
		}
		assertTrue(await(() -> rows(list).getCount() == 10));
		assertFalse(gone.equals(((LandlordListEntity) rows(list).getItem(0)).getId()));

		LandlordListEntity row = (LandlordListEntity) rows(list).getItem(1);
		// The refreshable ListView counts a header row, so position 2 is adapter item 1, the row
		// saved just above.
		list.getRefreshableView().performItemClick(null, 2, 2);
		// Tapping a row switches to the form tab and fills it from that listing; the city,
		// district and building names shown come from the listing's codes.
		assertTrue(await(() -> text(form, R.id.house_title).equals(row.getHy_title())));
		assertEquals("房东委托", tabHost.getCurrentTabTag());
		assertEquals("宁波市 鄞州区 南部商务中心 " + row.getHy_title() + " " + row.getHy_mj() + " " + row.getHy_zj() + " " + row.getHy_addr(),
				text(form, R.id.city) + " " + text(form, R.id.area) + " " + text(form, R.id.office) + " "
				+ text(form, R.id.house_title) + " " + text(form, R.id.house_mj) + " " + text(form, R.id.house_zj) + " "
				+ text(form, R.id.house_number));

		// Only the building changes, to the third of four, and the typed fields are replaced.
		// Saving edits the listing in place, so the backend count stays 10.
		choose(form, R.id.office, 4, 2);
		fill(form, "Edited", "Room 9", "99", "9999");
		form.findViewById(R.id.sure).performClick();
		assertTrue(await(() -> "修改成功".equals(toast())));
		assertEquals("委托列表", tabHost.getCurrentTabTag());
		// The edited listing keeps its list position and its id.
		assertTrue(await(() -> ((LandlordListEntity) rows(list).getItem(1)).getHy_title().equals("Edited")));
		LandlordListEntity x = (LandlordListEntity) rows(list).getItem(1);
		assertEquals(row.getId() + " Edited 钟公庙大厦 Room 9 99 9999", x.getId() + " " + x.getHy_title() + " " + x.getHy_area2()
				+ " " + x.getHy_addr() + " " + x.getHy_mj() + " " + x.getHy_zj());
		assertEquals(10, rents(phone).length);

		// the next publish from the reset form adds a new office (it does not edit the last one again)
		tabHost.setCurrentTabByTag("房东委托");
		// The same form view is reused, so the test waits until it is on screen again before
		// opening its pop-ups.
		assertTrue(await(() -> form.isShown()));
		// The number of building rows follows the district: three for the district chosen in the
		// first test, four for the one chosen here.
		choose(form, R.id.city, 2, 0);
		choose(form, R.id.area, 4, 1);
		choose(form, R.id.office, 4, 3);
		fill(form, "New one", "Room 1", "80", "4000");
		form.findViewById(R.id.sure).performClick();
		assertTrue(await(() -> "发布成功".equals(toast())));
		assertEquals(11, rents(phone).length);
	}

	@Test
	public void leavingWhileTheFormAndListLoadIsQuiet() {
		logIn(DEMO_USER, DEMO_PASSWORD);
		// Opens the screen and switches to its list tab while /Code/City, /Code/Area1 and
		// /Rent/GetRents are handed to leaveWhileFailing. Idling the looper lets the list tab's
		// fragment start its load.
		leaveWhileFailing(() -> {
			ActivityController<LandlordActivity> landlord = Robolectric.buildActivity(LandlordActivity.class).setup();
			((FragmentTabHost) landlord.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("委托列表");
			shadowOf(Looper.getMainLooper()).idle();
			return landlord;
		}, "/Code/City", "/Code/Area1", "/Rent/GetRents");
	}
}
