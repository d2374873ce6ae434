/*
 * Shows each SortEntity's hy_cname as one TextView row, and reuses recycled rows instead of
 * inflating new ones.
 */
package net.sysafen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.sysafen.R;
import net.sysafen.enity.SortEntity;

public class SortListAdapter extends BaseListAdapter<SortEntity> {

	public SortListAdapter(Context context, List<SortEntity> list) {
		super(context, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attach false gives the row the parent's layout params
			// without adding it. The root of sort_list_item must be a TextView for the cast.
			convertView = LayoutInflater.from(mCtx).inflate(R.layout.sort_list_item, parent, false);
		}
		((TextView) convertView).setText(mList.get(position).getHy_cname());
		return convertView;
	}
}
