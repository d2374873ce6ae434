/*
 * Stand-in for the mirko datetimepicker library's DatePickerDialog: a small
 * working replacement built on the platform date picker dialog. It only offers
 * the members this app calls.
 */
package mirko.android.datetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

@SuppressWarnings("deprecation")
public class DatePickerDialog extends DialogFragment {

	private static final String KEY_YEAR = "year";
	private static final String KEY_MONTH = "month";
	private static final String KEY_DAY = "day";

	private OnDateSetListener listener;
	private int year;
	private int monthOfYear;
	private int dayOfMonth;

	/** Needed by the framework to re-create the fragment; use newInstance instead. */
	public DatePickerDialog() {
	}

	/** monthOfYear is 0-based, as in Calendar. */
	public static DatePickerDialog newInstance(OnDateSetListener listener, int year,
			int monthOfYear, int dayOfMonth) {
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.listener = listener;
		dialog.year = year;
		dialog.monthOfYear = monthOfYear;
		dialog.dayOfMonth = dayOfMonth;
		Bundle args = new Bundle();
		args.putInt(KEY_YEAR, year);
		args.putInt(KEY_MONTH, monthOfYear);
		args.putInt(KEY_DAY, dayOfMonth);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// after a re-creation by the system the date survives in the arguments,
		// the listener does not (then picking a date does nothing)
		Bundle args = getArguments();
		if (args != null) {
			year = args.getInt(KEY_YEAR, year);
			monthOfYear = args.getInt(KEY_MONTH, monthOfYear);
			dayOfMonth = args.getInt(KEY_DAY, dayOfMonth);
		}
		return new android.app.DatePickerDialog(getActivity(),
				new android.app.DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int pickedYear, int pickedMonth,
							int pickedDay) {
						OnDateSetListener callback = listener;
						if (callback != null) {
							callback.onDateSet(DatePickerDialog.this, pickedYear, pickedMonth,
									pickedDay);
						}
					}
				}, year, monthOfYear, dayOfMonth);
	}

	public interface OnDateSetListener {
		void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
	}
}
