/*
 * Lists the titles of the listings in a map popup. update swaps in a whole new list and tells the
 * view to redraw.
 */
package net.sysafen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.sysafen.R;
import net.sysafen.enity.ItemsEntity;

//地图弹出框中的房源列表
public class MapContentAdapter extends BaseListAdapter<ItemsEntity> {

	public MapContentAdapter(Context context, List<ItemsEntity> list) {
		super(context, list);
	}

	public void update(List<ItemsEntity> list) {
		// The new list replaces the old reference outright rather than merging with it.
		mList = list;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of map_content_item must be a TextView, because each row is cast to one to
			// set the title.
			convertView = LayoutInflater.from(mCtx).inflate(R.layout.map_content_item, parent, false);
		}
		((TextView) convertView).setText(mList.get(position).getTitle());
		return convertView;
	}
}
