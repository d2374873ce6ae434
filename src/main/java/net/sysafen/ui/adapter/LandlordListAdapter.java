/*
 * Binds LandlordListEntity rows to landlord_list_item views with labelled text fields, and sends
 * taps on each row's del view to a MyClickListener supplied by the caller. Each bind stores the
 * row position in the del view's tag, and MyClickListener reads it back. The callback therefore
 * gets the position the row is bound to now, not the one the view was first created for.
 */
package net.sysafen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.sysafen.R;
import net.sysafen.enity.LandlordListEntity;

public class LandlordListAdapter extends BaseListAdapter<LandlordListEntity> {

	/**
	 * One listener object serves every row. It tells rows apart only by the position tag on the
	 * tapped view.
	 */
	private MyClickListener mListener;

	public LandlordListAdapter(Context context,
			List<LandlordListEntity> list, MyClickListener listener) {
		super(context, list);

		mListener = listener;
	}

	/**
	 * Inflates a row and caches its views in a ViewHolder only when convertView is null. Otherwise
	 * it reuses the holder stored on the recycled view.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mCtx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.landlord_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.addTime = (TextView) convertView.findViewById(R.id.add_time);
			holder.houseMj = (TextView) convertView.findViewById(R.id.house_mj);
			holder.houseZj = (TextView) convertView.findViewById(R.id.house_zj);
			holder.houseAddress = (TextView) convertView
					.findViewById(R.id.house_address);
			holder.state = (TextView) convertView.findViewById(R.id.house_state);
			holder.del = (TextView) convertView.findViewById(R.id.del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tag is set again on every bind, including recycled views, so a tap reports the row's
		// current position.
		holder.del.setTag(position);

		LandlordListEntity landlordListEntity = mList.get(position);
		holder.title.setText(landlordListEntity.getHy_title());
		// Each field gets a fixed label before its value. Values are joined as they come, so a
		// null getter result appears as "null".
		holder.addTime.setText("发布时间："+landlordListEntity.getHy_addtime());
		holder.houseMj.setText("面积："+landlordListEntity.getHy_mj() + "m²");
		holder.houseZj.setText("租金："+landlordListEntity.getHy_zj() + "元/月");
		// The address line is area1, area2 and addr, separated by single spaces.
		holder.houseAddress.setText("地址："+landlordListEntity.getHy_area1() + " "
				+ landlordListEntity.getHy_area2() + " " + landlordListEntity.getHy_addr());
		holder.state.setText("状态："+landlordListEntity.getHy_statename());
		holder.del.setOnClickListener(mListener);
		return convertView;
	}

	class ViewHolder {
		private TextView title;
		private TextView addTime;
		private TextView houseMj;
		private TextView houseZj;
		private TextView houseAddress;
		private TextView state;
		private TextView del;
	}

	/**
	 * Turns a framework click into myOnClick(position, view) by casting the view's tag to Integer.
	 * It works only on views whose tag the adapter set to a position. Any other tag makes the cast
	 * fail.
	 */
	public abstract static class MyClickListener implements OnClickListener {
		public abstract void myOnClick(int position, View views);

		@Override
		public void onClick(View view) {
			myOnClick((Integer) view.getTag(), view);
		}
	}

}
