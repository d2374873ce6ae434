/*
 * Feeds a ViewPager with listing pictures and builds one fresh ImageView per page. For each
 * position, instantiateItem creates a center-cropped ImageView, starts an image load from
 * ApiConfig.IMAGE_BASE plus that picture's path, adds the view to the container and returns the
 * view itself as the page key. Because the key is the view, isViewFromObject compares by identity,
 * and destroyItem simply removes it. Pages are never recycled, so a page scrolled back into range
 * is rebuilt and loaded again.
 */
package net.sysafen.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.sysafen.contanst.ApiConfig;
import net.sysafen.enity.PicturesListEntity;

//房源图片轮播，每张图片一个ImageView
public class ViewPagerAdapter extends PagerAdapter {
	private Context mCtx;
	private List<PicturesListEntity> mList;
	private DisplayImageOptions options;
	/**
	 * The loader is the library's process-wide instance, which getImageLoader hands out to
	 * callers.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ViewPagerAdapter(Context context, List<PicturesListEntity> list,
			DisplayImageOptions options) {
		mCtx = context;
		mList = list;
		this.options = options;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Only valid because instantiateItem returns the ImageView itself as the page object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mCtx);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageLoader.displayImage(ApiConfig.IMAGE_BASE + mList.get(position).getLs_url(),
				imageView, options);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
