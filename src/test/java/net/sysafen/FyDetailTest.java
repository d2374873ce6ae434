/*
 * Opens the office detail screen for document 1001 against the backend and checks what it shows
 * and does, both logged in and logged out. open keeps the controller so the second test can
 * destroy the screen, and it waits for the name because the detail loads asynchronously. state
 * asks the backend directly what it records for this user and document, so each toggle is checked
 * on both the screen and the backend.
 */
package net.sysafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import net.sysafen.ui.FyDetailActivity;
import net.sysafen.ui.HomePage;
import net.sysafen.ui.LoginActivity;
import net.sysafen.ui.LookAddTimeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FyDetailTest extends AppTestBase {
	/**
	 * A user of this class's own, so the collection and booking state for 1001 is not shared with
	 * other tests' users.
	 */
	private static final String USER = "13900000006";

	private ActivityController<FyDetailActivity> controller;

	private FyDetailActivity open() {
		Intent intent = new Intent(app(), FyDetailActivity.class).putExtra("docid", "1001");
		controller = Robolectric.buildActivity(FyDetailActivity.class, intent).setup();
		FyDetailActivity detail = controller.get();
		assertTrue(await(() -> text(detail, R.id.name).equals("南部商务中心")));
		return detail;
	}

	private static String text(FyDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private static String state(String call) {
		return backend("/" + call + "?ls_docid=1001&ls_uid=" + USER);
	}

	@Test
	public void showsTheOfficeCollectsAndBooksAViewing() {
		newUser(USER);
		FyDetailActivity detail = open();
		assertEquals("10400元/月", text(detail, R.id.price));
		assertEquals("区域板块：鄞州区", text(detail, R.id.area));
		assertEquals("面积：160m²", text(detail, R.id.mj));
		assertEquals("楼层：10层", text(detail, R.id.lc));
		assertEquals("描述：南部商务中心10层办公室，160平方米，简装，交通便利，可随时入住。", text(detail, R.id.info));
		ViewPager pictures = (ViewPager) detail.findViewById(R.id.view_pager);
		// Pictures arrive after the text, so the pager's page count of 3 is polled.
		assertTrue(await(() -> pictures.getAdapter().getCount() == 3));
		// The map view's inner container holds one child while the screen lives; the logged-out
		// test expects none after destroy.
		assertEquals(1, ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.bmapView)).getChildAt(0)).getChildCount());

		// Collect toggles: the first click adds the office, shows a toast and the cancel label,
		// and the backend then answers true. The second click undoes each of these.
		detail.findViewById(R.id.collect_star).performClick();
		assertTrue(await(() -> "添加收藏成功".equals(toast())));
		assertEquals("取消", text(detail, R.id.collect_star));
		assertTrue(state("Collection/Sfysc").contains("\"result\":true"));
		detail.findViewById(R.id.collect_star).performClick();
		assertTrue(await(() -> "删除收藏成功".equals(toast())));
		assertEquals("收藏", text(detail, R.id.collect_star));
		assertTrue(state("Collection/Sfysc").contains("\"result\":false"));

		// Booking a viewing changes the button text, records the booking at the backend and opens
		// a dialog whose entry starts LookAddTimeActivity with the same docid.
		detail.findViewById(R.id.look).performClick();
		assertTrue(await(() -> text(detail, R.id.look).equals("已预约看房")));
		assertTrue(state("Ykqd/LookFangZi").contains("\"result\":true"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.to_add_time).performClick();
		Intent addTime = nextStarted();
		assertEquals(LookAddTimeActivity.class.getName(), addTime.getComponent().getClassName());
		assertEquals("1001", addTime.getStringExtra("docid"));
	}

	@Test
	public void loggedOutAsksForLoginAndContactsTheAgent() {
		FyDetailActivity detail = open();
		// Without a user, both collect and book stop at a login toast and start LoginActivity once
		// per click, which the loop checks in turn.
		for (int id : new int[] {R.id.collect_star, R.id.look}) {
			detail.findViewById(id).performClick();
			assertEquals("请先登录", toast());
			assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		}

		// Calling the agent confirms in a dialog first; ok starts ACTION_CALL to the number shown.
		detail.findViewById(R.id.call_num).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定拨打 13957400101", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
		dialog.findViewById(R.id.ok).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13957400101", call.getDataString());

		// The SMS intent goes to the same number, with a body naming this office's area, price and
		// docid.
		detail.findViewById(R.id.send_message).performClick();
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13957400101", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("160平方米，10400元/月（1001）"));

		// The list entry returns to HomePage with a tab extra and finishes this screen.
		detail.findViewById(R.id.look_list).performClick();
		Intent list = nextStarted();
		assertEquals(HomePage.class.getName(), list.getComponent().getClassName());
		assertTrue(list.hasExtra("tab"));
		assertTrue(detail.isFinishing());
		// Destroying the screen empties the map container, unlike the one child counted while it
		// lived.
		controller.pause().stop().destroy();
		assertEquals(0, ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.bmapView)).getChildAt(0)).getChildCount());
	}
}
