/*
 * Tests the viewing-time screen for office 1002. Both date fields, each set through a
 * DatePickerDialog shown by a dialog fragment, must be filled before saving. Saving stores both
 * dates in the backend's viewing schedule and closes the screen. A second test pins the clock to
 * check that both pickers refuse dates before today in GMT+8.
 */
package net.sysafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import java.time.Instant;

import net.sysafen.ui.AgreementActivity;
import net.sysafen.ui.LookAddTimeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LookAddTimeTest extends AppTestBase {
	private static final String USER = "13900000018";

	private LookAddTimeActivity open() {
		Intent intent = new Intent(app(), LookAddTimeActivity.class).putExtra("docid", "1002");
		return Robolectric.buildActivity(LookAddTimeActivity.class, intent).setup().get();
	}

	/** Taps the calendar button, sets the date in the picker, presses OK; returns the date text then shown. */
	private String pick(LookAddTimeActivity activity, boolean main, int year, int month, int day) {
		// main chooses between the two calendar buttons and their text fields.
		activity.findViewById(main ? R.id.ib_main_time : R.id.ib_sub_time).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// getFragments().get(0) expects the date dialog fragment to be the only platform fragment
		// on the activity, which holds because the looper was idled so it is shown.
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) activity.getFragmentManager().getFragments().get(0)).getDialog();
		// month is zero-based as in DatePicker, so 2 is March, while the text shown uses "yyyy MM
		// dd" with a one-based month: 2099, 2, 4 shows "2099 03 04".
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) activity.findViewById(main ? R.id.tv_main_time : R.id.tv_sub_time)).getText().toString();
	}

	@Test
	public void bothDatesAreSentAndTheViewingIsScheduled() {
		newUser(USER);
		// Office 1002 is put on the user's list first; the save is then found in that list when
		// queried with ls_state=1.
		backend("/Ykqd/AddKf?ls_docid=1002&ls_uid=" + USER);
		LookAddTimeActivity activity = open();
		activity.findViewById(R.id.look_agreement).performClick();
		Intent agreement = nextStarted();
		assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("look", agreement.getStringExtra("tag"));

		// Saving is refused while either date is empty: once with neither set, then once with only
		// the main date.
		activity.findViewById(R.id.sure).performClick();
		assertEquals("请选择看房时间", toast());
		assertEquals("2099 03 04", pick(activity, true, 2099, 2, 4));
		activity.findViewById(R.id.sure).performClick();
		assertEquals("请选择看房时间", toast());
		assertEquals("2099 03 05", pick(activity, false, 2099, 2, 5));
		activity.findViewById(R.id.sure).performClick();
		// The screen finishes only after the backend answers, so the test waits for isFinishing
		// before reading the toast.
		assertTrue(await(activity::isFinishing));
		assertEquals("添加时间成功", toast());
		String scheduled = backend("/Ykqd/GetYkqd?ls_state=1&ls_uid=" + USER);
		assertTrue(scheduled, scheduled.contains("\"hy_fid\":\"1002\",\"hy_addtime\""));
		// The stored dates use dashes, though the screen shows spaces.
		assertTrue(scheduled, scheduled.contains("\"hy_yykftime1\":\"2099-03-04\",\"hy_yykftime2\":\"2099-03-05\""));
	}

	@Test
	public void bothPickersRefuseOnlyDatesBeforeTodayInGmtPlus8() {
		// the check's "now" is the sandbox clock: 2030-06-15 20:00 UTC, in GMT+8 already 2030-06-16
		SystemClock.setCurrentTimeMillis(Instant.parse("2030-06-15T20:00:00Z").toEpochMilli());
		LookAddTimeActivity activity = open();
		for (boolean main : new boolean[] {true, false}) {
			// {2030, 5, 15} is June 15: today in UTC but yesterday in GMT+8, so it must be
			// refused. June 16 is the first accepted day.
			int[][] before = {{2029, 11, 31}, {2030, 4, 20}, {2030, 5, 15}};
			for (int[] date : before) {
				// A refused date leaves the placeholder text in place and toasts.
				assertEquals("请选择日期", pick(activity, main, date[0], date[1], date[2]));
				assertEquals("选择的时间不能早于今天！", toast());
			}
			assertEquals("2030 06 16", pick(activity, main, 2030, 5, 16));
			assertEquals("2030 06 17", pick(activity, main, 2030, 5, 17));
			assertEquals("2030 07 01", pick(activity, main, 2030, 6, 1));
			// Month 0 of the next year checks the zero-based month and the year rollover in the
			// shown text.
			assertEquals("2031 01 01", pick(activity, main, 2031, 0, 1));
		}
	}
}
