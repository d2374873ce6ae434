/*
 * Draws the rows of a collection list. Each row shows the title, a collect-time label and a cover
 * image loaded by Universal Image Loader from ApiConfig.IMAGE_BASE plus the entity's picture path.
 * The display options and loading listener come from the caller and are reused for every row. Rows
 * follow the view holder pattern: a new row is inflated once, its three child views are cached in
 * a ViewHolder stored as the row's tag, and recycled rows take their views from that tag.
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
import net.sysafen.contanst.ApiConfig;
import net.sysafen.enity.CollectListEntity;

public class CollectListAdapter extends BaseListAdapter<CollectListEntity> {
	private DisplayImageOptions options;
	/**
	 * This listener is handed to the image loader on every row's load, so its callbacks run once
	 * for each image request, recycled rows included.
	 */
	private ImageLoadingListener animateFirstListener;

	public CollectListAdapter(Context context, List<CollectListEntity> list,
			DisplayImageOptions options,
			ImageLoadingListener animateFirstListener) {
		super(context, list);
		this.options = options;
		this.animateFirstListener = animateFirstListener;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// convertView is null only when the list has no row to recycle; otherwise the cached
		// holder saves three findViewById calls per bind.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mCtx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
			// The item layout is inflated without a parent.
			convertView = inflater.inflate(R.layout.collect_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.addTime = (TextView) convertView.findViewById(R.id.add_time);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CollectListEntity collectListEntity = mList.get(position);
		holder.title.setText(collectListEntity.getHy_title());
		holder.addTime.setText("收藏时间：" + collectListEntity.getHy_addTime());
		ImageLoader.getInstance().displayImage(
				ApiConfig.IMAGE_BASE + collectListEntity.getHy_fmpic(),
				holder.image, options, animateFirstListener);
		return convertView;
	}

	class ViewHolder {
		private TextView title;
		private TextView addTime;
		private ImageView image;
	}
}
