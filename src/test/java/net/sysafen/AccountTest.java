/*
 * Tests the account tab of HomePage and the collection list screen against the local backend,
 * using AppTestBase's login prefs, waits and direct backend calls. Each test first writes or
 * leaves out the login prefs, then opens the screen, since what the tab offers differs between
 * logged-in and logged-out users. It then clicks entries and checks the next started activity, the
 * latest dialog or toast, and what the backend now holds.
 */
package net.sysafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.sysafen.enity.CollectListEntity;
import net.sysafen.ui.AboutActivity;
import net.sysafen.ui.CollectActivity;
import net.sysafen.ui.FyDetailActivity;
import net.sysafen.ui.HomePage;
import net.sysafen.ui.LandlordActivity;
import net.sysafen.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

	/**
	 * Opens HomePage, switches its tab host to the account tab by tag, then polls until that tab's
	 * fragment has a view, because the fragment may only appear after the main looper runs.
	 */
	private View accountTab() {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
		assertTrue(await(() -> home.getSupportFragmentManager().findFragmentByTag("我的").getView() != null));
		return home.getSupportFragmentManager().findFragmentByTag("我的").getView();
	}

	/**
	 * Each started intent comes off the shadow queue once, so clicks and checks must alternate. A
	 * click that starts nothing leaves nextStarted null and fails here with a
	 * NullPointerException.
	 */
	private static String started(View account, int id) {
		account.findViewById(id).performClick();
		return nextStarted().getComponent().getClassName();
	}

	/**
	 * Confirms whichever AlertDialog opened last, so it must follow the click that shows the
	 * dialog.
	 */
	private static void pressOk() {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
	}

	/**
	 * This is the logged-out state: the login entry is shown, the collection and exit rows are
	 * hidden, the prompt text is set, and the landlord row leads to LoginActivity rather than
	 * LandlordActivity.
	 */
	private static void assertLoggedOut(View account) {
		assertEquals(View.VISIBLE, account.findViewById(R.id.login).getVisibility());
		assertEquals(View.GONE, account.findViewById(R.id.ll_collect).getVisibility());
		assertEquals(View.GONE, account.findViewById(R.id.ll_exit).getVisibility());
		assertEquals("您还未登录，请去登录。", ((TextView) account.findViewById(R.id.content)).getText().toString());
		assertEquals(LoginActivity.class.getName(), started(account, R.id.ll_landlord));
	}

	@Test
	public void loggedInShowsCollectionsCallsAboutAndLogsOut() {
		logIn(DEMO_USER, DEMO_PASSWORD);
		View account = accountTab();
		// The expected count comes from the backend itself, keeping only the digits of its reply,
		// so the check holds however many collections the demo user already has.
		String count = backend("/Collection/GetCollectionCount?ls_uid=" + DEMO_USER).replaceAll("\\D", "");
		TextView collect = (TextView) account.findViewById(R.id.collect_count);
		// The count arrives asynchronously, so the label is polled rather than read once.
		assertTrue(await(() -> ("我的收藏（" + count + "）").equals(collect.getText().toString())));
		assertEquals(View.GONE, account.findViewById(R.id.login).getVisibility());
		assertEquals(CollectActivity.class.getName(), started(account, R.id.ll_collect));
		assertEquals(LandlordActivity.class.getName(), started(account, R.id.ll_landlord));
		assertEquals(AboutActivity.class.getName(), started(account, R.id.ll_about));

		// The phone entry asks in a dialog first; only pressing ok starts the ACTION_CALL intent
		// with the fixed number.
		account.findViewById(R.id.ll_tel).performClick();
		AlertDialog tel = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.tel_dialog), ((TextView) tel.findViewById(R.id.content)).getText().toString());
		pressOk();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		// Logging out confirms in a dialog, clears userName from user_data and redraws the same
		// tab view. That is why assertLoggedOut can check the view obtained while logged in.
		account.findViewById(R.id.ll_exit).performClick();
		pressOk();
		assertEquals("成功退出", toast());
		assertNull(app().getSharedPreferences("user_data", Context.MODE_PRIVATE).getString("userName", null));
		assertLoggedOut(account);
	}

	@Test
	public void loggedOutOffersOnlyLogin() {
		View account = accountTab();
		assertLoggedOut(account);
		// With no user in the prefs, the tab's own login entry also routes to LoginActivity.
		assertEquals(LoginActivity.class.getName(), started(account, R.id.login));
	}

	@Test
	public void collectionsPageByTenAndOpenTheirOffice() {
		String user = "13912120015";
		register(user, "pwd015");
		// Twelve collections, ids 1001 to 1012, are added straight at the backend. That is two
		// more than one page of ten, so the list needs a second page.
		for (int id = 1001; id <= 1012; id++) {
			backend("/Collection/AddScfy?ls_uid=" + user + "&ls_docid=" + id);
		}
		logIn(user, "pwd015");
		ActivityController<CollectActivity> controller = Robolectric.buildActivity(CollectActivity.class).setup();
		CollectActivity activity = controller.get();
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
		TextView title = (TextView) activity.findViewById(R.id.title);
		// The first page holds ten of the twelve, and the title counts the rows loaded, not the
		// backend total.
		assertTrue(await(() -> rows(list).getCount() == 10));
		assertEquals("我的收藏（10）", title.getText().toString());

		// A failed page request must keep the ten rows and leave the next pull asking for the same
		// page, which is why the following pullUp yields rows 11 and 12.
		failedPullUp(list, "/Collection/GetCollection");
		pullUp(list);
		assertTrue(await(() -> rows(list).getCount() == 12));
		assertEquals("我的收藏（12）", title.getText().toString());
		// After a short last page of 2 rows, the list stops offering pull-up and keeps only
		// pull-down.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
		// Pulling down reloads page 1 and replaces the rows, so the count falls from 12 back to
		// 10.
		pullDown(list);
		assertTrue(await(() -> rows(list).getCount() == 10));

		// Position 1 is the first data row, because the inner list has a header at 0. The newest
		// collection, 1012, sits first and is the one opened.
		list.getRefreshableView().performItemClick(null, 1, 1);
		Intent detail = nextStarted();
		assertEquals(FyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1012", ((CollectListEntity) rows(list).getItem(0)).getHy_fid());
		assertEquals("1012", detail.getStringExtra("docid"));

		// back from the office, where it was uncollected: the list shows the page anew
		backend("/Collection/DelScfyColl?ls_uid=" + user + "&ls_docid=1012");
		// The stop, restart and resume cycle makes the screen reload. Eleven collections remain,
		// so page 1 shows ten starting at 1011, and the title reads 10 again.
		controller.pause().stop().restart().start().resume();
		assertTrue(await(() -> !list.isRefreshing() && "1011".equals(((CollectListEntity) rows(list).getItem(0)).getHy_fid())));
		assertEquals("我的收藏（10）", title.getText().toString());
	}
}
