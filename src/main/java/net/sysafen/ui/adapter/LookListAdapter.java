/*
 * Binds LookListEntity rows to sale_list_item views showing the title, area, rent, address and a
 * cover image. Taps on two views in each row, del and the add_time button, go to one
 * MyClickListener supplied by the caller. Both views carry the row position in their tags, so
 * myOnClick receives the position and the tapped view. A handler can tell the two actions apart
 * through the view passed in.
 */
package net.sysafen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import net.sysafen.R;
import net.sysafen.enity.LookListEntity;

public class LookListAdapter extends BaseListAdapter<LookListEntity> {

	private DisplayImageOptions options;
	/**
	 * One listener is shared by every row and by both tappable views in each row.
	 */
	private MyClickListener mListener;
	private ImageLoadingListener animateFirstListener;

	public LookListAdapter(Context context, List<LookListEntity> list,
			DisplayImageOptions options,
			ImageLoadingListener animateFirstListener, MyClickListener listener) {
		super(context, list);
		this.options = options;
		mListener = listener;
		this.animateFirstListener = animateFirstListener;
	}

	/**
	 * A null convertView is inflated and its views are cached in a ViewHolder on its tag. A
	 * recycled view reuses that holder.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mCtx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sale_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.houseMj = (TextView) convertView.findViewById(R.id.house_mj);
			holder.houseZj = (TextView) convertView.findViewById(R.id.house_zj);
			holder.del = (TextView) convertView.findViewById(R.id.del);
			holder.addTime = (Button) convertView.findViewById(R.id.add_time);
			holder.houseAddress = (TextView) convertView
					.findViewById(R.id.house_address);
			holder.image = (ImageView) convertView.findViewById(R.id.image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LookListEntity lookListEntity = mList.get(position);
		holder.title.setText(lookListEntity.getHy_title());
		holder.houseMj.setText("面积：" + lookListEntity.getHy_mj() + "m²");
		holder.houseZj.setText("租金：" + lookListEntity.getHy_zj() + "元/月");
		// The address is area1, area2 and addr joined by single spaces. A null part appears as
		// "null".
		holder.houseAddress.setText("地址：" + lookListEntity.getHy_area1() + " "
				+ lookListEntity.getHy_area2() + " " + lookListEntity.getHy_addr());

		// ImageLoader.getInstance() is fetched on each bind and not kept in a field. Both ways
		// reach the same single instance, which must already be initialised.
		ImageLoader.getInstance().displayImage(
				"http://www.rental.example" + lookListEntity.getHy_fmpic(), holder.image,
				options, animateFirstListener);

		// Listeners and position tags are set on every bind, so a recycled row reports its current
		// position from either view.
		holder.del.setOnClickListener(mListener);
		holder.addTime.setOnClickListener(mListener);
		holder.del.setTag(position);
		holder.addTime.setTag(position);
		return convertView;
	}

	class ViewHolder {
		private TextView title;
		private TextView houseMj;
		private TextView houseZj;
		private TextView houseAddress;
		private Button addTime;
		private TextView del;
		private ImageView image;
	}

	/**
	 * Turns a click into myOnClick(position, view) the same way LandlordListAdapter's listener
	 * does. It is a separate type, so a listener built for one adapter cannot be passed to the
	 * other.
	 */
	public abstract static class MyClickListener implements OnClickListener {
		public abstract void myOnClick(int position, View views);

		@Override
		public void onClick(View view) {
			myOnClick((Integer) view.getTag(), view);
		}
	}

}
