/*
 * Adds nothing to SortListAdapter, so area and block rows draw like category rows.
 */
package net.sysafen.ui.adapter;

import android.content.Context;

import java.util.List;

import net.sysafen.enity.SortEntity;

//区域、板块列表，与分类列表相同
public class SearchAdapter extends SortListAdapter {

	public SearchAdapter(Context context, List<SortEntity> list) {
		super(context, list);
	}
}
