/*
 * Builds a bottom-tab indicator by inflating R.layout.bottom_tab_item, whose root must be a
 * TextView, then setting its label and its top drawable.
 */
package net.sysafen.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.sysafen.R;

public class TabHostTabIndicatorView {

	
	/**
	 * 设置tabhost 的指示view
	 * @param mContext
	 * @param text
	 * @param bgResid
	 * @return
	 */
	public final static View getTabItemView(Context mContext, String text,
			int bgResid) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		TextView textView = (TextView) inflater.inflate(R.layout.bottom_tab_item, null);

		// The drawable goes in the top slot; the zeros leave the left, right and bottom slots
		// empty.
		textView.setCompoundDrawablesWithIntrinsicBounds(0,
				bgResid, 0, 0);
		textView.setText(text);

		return textView;
	}
}
