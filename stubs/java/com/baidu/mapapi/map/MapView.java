/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain replacement that
 * only offers the members this app calls, with no real map renderer behind it.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

/**
 * A map view without map tiles. Children: 0 the map surface (a plain coloured
 * FrameLayout holding one ImageView per marker), 1 a logo, 2 zoom controls.
 */
@SuppressWarnings("deprecation")
public class MapView extends FrameLayout {

	private static final int SURFACE_COLOR = 0xFFF2EFE9;
	/** Pixels per degree at zoom 18 (about one pixel per metre). */
	private static final double PIXELS_PER_DEGREE_AT_18 = 111320.0;
	private static final double MAX_OFFSET = 1000000.0;

	private MapSurface surface;
	private ZoomControls zoomControls;
	private BaiduMap map;

	public MapView(Context context) {
		super(context);
		init(context, null);
	}

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		init(context, options);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, null);
	}

	private void init(Context context, BaiduMapOptions options) {
		surface = new MapSurface(context);
		surface.setBackgroundColor(SURFACE_COLOR);
		addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		int margin = dp(context, 6);
		TextView logo = new TextView(context);
		logo.setText("地图");
		logo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		logo.setTextColor(Color.GRAY);
		FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.LEFT);
		logoParams.setMargins(margin, margin, margin, margin);
		addView(logo, logoParams);

		zoomControls = new ZoomControls(context);
		FrameLayout.LayoutParams zoomParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT);
		zoomParams.setMargins(margin, margin, margin, margin);
		addView(zoomControls, zoomParams);

		MapStatus status = options != null ? options.getMapStatus() : null;
		map = new BaiduMap(this, status);
		surface.map = map;

		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + 1));
			}
		});
		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom - 1));
			}
		});
		if (options != null && !options.isZoomControlsEnabled()) {
			zoomControls.setVisibility(View.GONE);
		}
	}

	private static int dp(Context context, int value) {
		return Math.round(value * context.getResources().getDisplayMetrics().density);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty in this stub, unlike the Baidu SDK, where onResume resumes the map's rendering.
	 */
	public void onResume() {
	}

	/**
	 * Empty in this stub, unlike the Baidu SDK, where onPause pauses the map's rendering.
	 */
	public void onPause() {
	}

	/** Drops the markers and the click listener. */
	public void onDestroy() {
		map.clear();
		map.setOnMarkerClickListener(null);
	}

	void removeMarkerViews() {
		surface.removeAllViews();
	}

	void addMarkerView(final Marker marker) {
		ImageView view = new ImageView(getContext());
		Bitmap bitmap = marker.getIcon().getBitmapInternal();
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
		view.setTag(marker);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.performMarkerClick(marker);
			}
		});
		surface.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	void onMapStatusChanged() {
		surface.requestLayout();
		surface.invalidate();
	}

	/**
	 * The map surface: puts each marker view with the bottom centre of its icon
	 * at a linear projection of its LatLng around the current centre and zoom.
	 */
	private static final class MapSurface extends FrameLayout {

		BaiduMap map;

		MapSurface(Context context) {
			super(context);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			int width = right - left;
			int height = bottom - top;
			MapStatus status = map != null ? map.getMapStatus() : null;
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				Object tag = child.getTag();
				if (status != null && tag instanceof Marker) {
					LatLng position = ((Marker) tag).getPosition();
					// This stub places markers with a linear degrees-to-pixels scale, unlike the
					// Baidu SDK's Mercator projection. For example, at zoom 17 the scale is 55660
					// pixels per degree, so a marker 0.001 degrees east of the centre sits about
					// 56 pixels to its right.
					double scale = PIXELS_PER_DEGREE_AT_18 * Math.pow(2, status.zoom - 18);
					double dx = (position.longitude - status.target.longitude) * scale;
					double dy = (status.target.latitude - position.latitude) * scale;
					int x = width / 2 + (int) clamp(dx);
					int y = height / 2 + (int) clamp(dy);
					int childLeft = x - childWidth / 2;
					child.layout(childLeft, y - childHeight, childLeft + childWidth, y);
				} else {
					child.layout(0, 0, childWidth, childHeight);
				}
			}
		}

		private static double clamp(double offset) {
			if (Double.isNaN(offset)) {
				return 0;
			}
			return Math.max(-MAX_OFFSET, Math.min(MAX_OFFSET, offset));
		}
	}
}
