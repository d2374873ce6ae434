/*
 * A shared base for list adapters backed by a List. The count and items come straight from the
 * held list, and each item id is simply its position, so ids are not stable across reorders.
 */
package net.sysafen.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context mCtx;
	protected List<T> mList;

	public BaseListAdapter(Context context, List<T> list) {
		mCtx = context;
		mList = list;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
}
