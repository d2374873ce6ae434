/*
 * Builds the loading dialog: a Dialog with no title bar whose content is the
 * custom_progress_dialog layout.
 */
package net.sysafen.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import net.sysafen.R;

/**
 * 加载中对话框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		// The window feature must be requested before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_progress_dialog);
		return dialog;
	}
}
