/*
 * Binds LookListEntity rows to schedule_list_item views that show the title, labelled area, rent
 * and address, the values from getHy_yykftime1 and getHy_yykftime2 under main and alternate time
 * labels, and a cover image. The rows have no click handling. ScheduledFragment owns the list
 * passed in and calls notifyDataSetChanged after changing it.
 */
package net.sysafen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import net.sysafen.R;
import net.sysafen.enity.LookListEntity;

public class ScheduleListAdapter extends BaseListAdapter<LookListEntity>{

	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;
	
	/**
	 * In ScheduledFragment, the options show img_no while loading and on failure, and cache images
	 * in memory and on disk.
	 */
	public ScheduleListAdapter(Context context, List<LookListEntity> list, DisplayImageOptions options,
	 ImageLoadingListener animateFirstListener) {
		super(context, list);
		this.options = options;
		this.animateFirstListener = animateFirstListener;
	}
	
	/**
	 * Only a null convertView is inflated and given a ViewHolder. A recycled view reuses the
	 * holder on its tag, so findViewById runs once for each inflated row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mCtx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.schedule_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.houseMj = (TextView) convertView.findViewById(R.id.house_mj);
			holder.houseZj = (TextView) convertView.findViewById(R.id.house_zj);
			holder.mainTime = (TextView) convertView.findViewById(R.id.main_time);
			holder.subTime = (TextView) convertView.findViewById(R.id.sub_time);
			holder.houseAddress = (TextView) convertView.findViewById(R.id.house_address);
			holder.image = (ImageView) convertView.findViewById(R.id.image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LookListEntity lookListEntity = mList.get(position);
		holder.title.setText(lookListEntity.getHy_title());
		holder.houseMj.setText("面积："+lookListEntity.getHy_mj() + "m²");
		holder.houseZj.setText("租金："+lookListEntity.getHy_zj() + "元/月");
		holder.houseAddress.setText("地址："+lookListEntity.getHy_area1() + " "
				+ lookListEntity.getHy_area2() + " " + lookListEntity.getHy_addr());
		// Both times are shown as the raw strings from the entity, with no parsing or date
		// formatting.
		holder.mainTime.setText("主选时间："+lookListEntity.getHy_yykftime1());
		holder.subTime.setText("备选时间："+lookListEntity.getHy_yykftime2());
		
		// Called on every bind so a recycled ImageView switches to this row's image. The entity's
		// path is appended to a fixed host.
		ImageLoader.getInstance().displayImage("http://www.rental.example" + lookListEntity.getHy_fmpic(),
				holder.image, options, animateFirstListener);
		
		return convertView;
	}

	/**
	 * Caches the seven child views of one inflated row.
	 */
	class ViewHolder {
		private TextView title;
		private TextView houseMj;
		private TextView houseZj;
		private TextView houseAddress;
		private TextView mainTime;
		private TextView subTime;
		private ImageView image;
	}
}
