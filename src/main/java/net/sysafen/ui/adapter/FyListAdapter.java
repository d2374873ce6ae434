/*
 * Binds HouseInfo rows to fy_list_item views. Recycled row views are reused through a ViewHolder
 * kept in the view's tag, and each row's cover image is loaded with the shared ImageLoader
 * instance. The caller supplies the display options and the loading listener, so placeholders and
 * caching follow the calling screen's setup.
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
import net.sysafen.enity.HouseInfo;

public class FyListAdapter extends BaseListAdapter<HouseInfo> {

	/**
	 * ImageLoader.getInstance() returns the library's single instance. It must be initialised
	 * before displayImage is first called.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;

	public FyListAdapter(Context context, List<HouseInfo> list,
			DisplayImageOptions options,
			ImageLoadingListener animateFirstListener) {
		super(context, list);
		this.options = options;
		this.animateFirstListener = animateFirstListener;
	}

	/**
	 * A null convertView means a new row. It is inflated, and its child views are found once and
	 * stored in a ViewHolder on its tag. A recycled view skips both steps and reads the holder
	 * back.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mCtx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fy_list_item, null);
			holder.houseName = (TextView) convertView
					.findViewById(R.id.house_name);
			holder.houseAttribute = (TextView) convertView
					.findViewById(R.id.house_attribute);
			holder.housePrice = (TextView) convertView
					.findViewById(R.id.house_price);
			holder.houseArea = (TextView) convertView
					.findViewById(R.id.house_area);
			holder.image = (ImageView) convertView.findViewById(R.id.image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HouseInfo houseInfo = mList.get(position);
		holder.houseName.setText(houseInfo.getHy_area2());
		// Example: the values "A", "B" and "80" produce "A B | 80m²". A null getter result is
		// shown as "null".
		holder.houseAttribute.setText(houseInfo.getHy_hx() + " "
				+ houseInfo.getHy_lc() + " " + "|" + " "
				+ houseInfo.getHy_mj() + "m²");
		holder.housePrice.setText(houseInfo.getHy_zj());
		holder.houseArea.setText(houseInfo.getHy_area1());

		// The entity's image path is appended to a fixed host. displayImage is called on every
		// bind, so a recycled ImageView shows this row's image and not the one from the row it
		// showed before.
		imageLoader.displayImage("http://www.rental.example" + houseInfo.getHy_fmpic(),
				holder.image, options, animateFirstListener);

		return convertView;
	}
	
	/**
	 * Returns the same single instance that getView uses.
	 */
	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * Holds one row's child views so that findViewById runs only once for each inflated row.
	 */
	class ViewHolder {
		private TextView houseName;
		private TextView houseAttribute;
		private TextView housePrice;
		private TextView houseArea;
		private ImageView image;
	}

}
