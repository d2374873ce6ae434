/*
 * Shows a map with numbered markers for listing points and, when a marker is tapped, a bottom
 * popup listing the items at that point. The layout and map are built once and then reused. Data
 * comes from a LocationEntity cached in AppConfig or fetched through LocationService, and
 * drawMarker turns it into markers while filling listPoint and listItems. A tap runs getContent,
 * which matches the marker's position against the LatLng stored on each PointEntity, and
 * showPopWindow fills the popup, where choosing a row opens FyDetailActivity. Marker icons are
 * rendered from a label view and cached in AppConfig so later draws can reuse them.
 */
package net.sysafen.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import net.sysafen.Iservice.ICallBackListener;
import net.sysafen.R;
import net.sysafen.contanst.AppConfig;
import net.sysafen.enity.ItemsEntity;
import net.sysafen.enity.LocationEntity;
import net.sysafen.enity.PointEntity;
import net.sysafen.service.LocationService;
import net.sysafen.ui.adapter.MapContentAdapter;
import net.sysafen.util.SystemUtils;

public class MapFragment extends Fragment {

	private FrameLayout view;
	private ListView listContent;
	private MapView mapView;
	private View layoutView;
	/**
	 * Starting camera zoom and center for the map when it is built; drawMarker overwrites all
	 * three from the entity.
	 */
	private float mapZoom = 17f;
	private double pointlongitude = 121.560824;
	private double pointlatitude = 29.875964;
	private BaiduMap mBaiduMap;
	BitmapDescriptor bitmap;
	private PopupWindow pop;
	private MapContentAdapter adapter = null;
	private List<ItemsEntity> listItems;
	private List<PointEntity> listPoint;
	SupportMapFragment map;
	MapStatus status;
	/**
	 * Popup height as a fraction of device width: on a 1080-pixel-wide device the popup is 1080 *
	 * 150 / 180 = 900 pixels tall.
	 */
	private float height = (float) (150.0 / 180.0);

	/**
	 * Off-screen marker layout; its lblNumber view is re-rendered into an icon for each point.
	 */
	private View markerView;
	private TextView lblNumber,number;
	/**
	 * Marker icons indexed like listPoint, shared through AppConfig so a later draw can skip
	 * rendering.
	 */
	private List<BitmapDescriptor> imgList;
	private TextView lblTitle;

	private LocationEntity saveEntity;

	private SystemUtils mUtils;

	private Marker mMarkerA;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout and map are built only on the first call, and later calls reuse them. The SDK
		// must be initialized before initMap creates the MapView.
		if (layoutView == null) {
			SDKInitializer.initialize(getActivity().getApplicationContext());
			layoutView = inflater.inflate(R.layout.fragment_map, null);
			mUtils = SystemUtils.getInstance(getActivity());
			initMap();
			initPopWindow();
		}
		// A reused layoutView may still be attached to its old container. Detaching it lets the
		// caller add it again, because adding a view that already has a parent throws.
		ViewGroup parent = (ViewGroup) layoutView.getParent();
		if (parent != null) {
			parent.removeView(layoutView);
		}
		return layoutView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Falls back to an empty list so drawMarker can insert newly rendered icons.
		imgList = AppConfig.getImgList();
		if (imgList == null) {
			imgList = new ArrayList<BitmapDescriptor>();
		}
		// A cached entity is drawn at once. Otherwise one is fetched, cached in AppConfig for
		// later views and drawn when it arrives; the list and error callbacks do nothing, so a
		// failed fetch leaves the map at its starting view.
		saveEntity = AppConfig.getmEntity();
		if (saveEntity != null) {
			 drawMarker(saveEntity);
		} else {
			new LocationService().getLocation(null, new ICallBackListener() {

				@Override
				public void callObjectBack(Object object) {
					LocationEntity entity = (LocationEntity) object;
					 AppConfig.setmEntity(entity);
					 drawMarker(entity);
				}

				@Override
				public void callBack(List<?> data) {
				}

				@Override
				public void callError() {
				}

			});
		}
	}

	private void initMap() {
		view = (FrameLayout) layoutView.findViewById(R.id.mapView);
		// The map is created in code with the starting center and zoom, a -20 overlook and no
		// compass or zoom buttons, then added to the mapView frame.
		LatLng point = new LatLng(pointlatitude, pointlongitude);
		MapStatus ms = new MapStatus.Builder().overlook(-20).target(point)
				.zoom(mapZoom).build();
		BaiduMapOptions bo = new BaiduMapOptions().mapStatus(ms)
				.compassEnabled(false).zoomControlsEnabled(false);
		mapView = new MapView(getActivity(), bo);
		view.addView(mapView);
		mBaiduMap = mapView.getMap();
		// A tap recenters the map on the marker and opens the popup for the items at that
		// position; showPopWindow shows nothing when none are found.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {

				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(marker
						.getPosition());
				mBaiduMap.setMapStatus(u);
				List<ItemsEntity> list = getContent(marker);
				showPopWindow(list);
				return false;
			}
		});

		// Inflated without a parent so getBitmapFromView can measure and draw it off screen.
		markerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.map_marker_view, null);
		lblNumber = (TextView) markerView.findViewById(R.id.lblNumber);
		
	}

	private void initPopWindow() {
		View popview = LayoutInflater.from(getActivity()).inflate(
				R.layout.map_pop_view, null);
		int popHeight = (int) (mUtils.getDeviceWidth() * height);
		pop = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, popHeight,
				false);
		// Outside-touchable and focusable, together with a background drawable, let a tap outside
		// the popup or Back dismiss it.
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置动画
		ColorDrawable dw = new ColorDrawable(Color.WHITE);
		pop.setBackgroundDrawable(dw);
		listContent = (ListView) popview.findViewById(R.id.listContent);
		lblTitle = (TextView) popview.findViewById(R.id.lblTitle);
		number=(TextView)popview.findViewById(R.id.number);
	}

	private void showPopWindow(final List<ItemsEntity> list) {
		if (list.size() == 0) {
			return;// 这个点下没有房源
		}
		// The title comes from the first item, and getContent groups items by this content. The
		// number label takes the title of the first point whose content matches.
		lblTitle.setText(list.get(0).getContent());
		for(int i=0;i<listPoint.size();i++){
			if(listPoint.get(i).getContent().equals(list.get(0).getContent())){
				number.setText(listPoint.get(i).getTitle());
				break;
			}
		}
		// The adapter is created once and refilled afterwards, so the ListView keeps the same
		// adapter instance.
		if (adapter == null) {
			adapter = new MapContentAdapter(getActivity(), list);
		} else {
			adapter.update(list);
		}
		listContent.setAdapter(adapter);
		pop.showAtLocation(layoutView, Gravity.BOTTOM | Gravity.RIGHT, 10, 10);
		// The listener captures this call's list, so a row position maps to the items now shown.
		listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), FyDetailActivity.class);
				intent.putExtra("docid", list.get(position).getDocid());
				startActivity(intent);

			}
		});
	}

	/**
	 * Collects the items for a tapped marker. A point matches when its stored LatLng equals the
	 * marker position exactly; every non-null item whose content equals that point's content is
	 * then added. If several points share one position, each adds its items, so an item can appear
	 * more than once.
	 */
	private List<ItemsEntity> getContent(Marker marker) {
		int leng = listPoint.size();
		List<ItemsEntity> contentList = new ArrayList<ItemsEntity>();
		for (int i = 0; i < leng; i++) {
			PointEntity entity = listPoint.get(i);
			if (marker.getPosition().equals(entity.getLocation())) {
				String content = entity.getContent();
				int length = listItems.size();
				for (int j = 0; j < length; j++) {
					ItemsEntity itemEntity = listItems.get(j);
					if (itemEntity != null
							&& itemEntity.getContent().equals(content)) {
						contentList.add(itemEntity);
					}
				}
			}
		}
		return contentList;
	}

	public MapFragment() {

	}

	/**
	 * The MapView must receive the host's lifecycle calls; these three methods forward destroy,
	 * resume and pause to it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * Applies a LocationEntity: it centers and zooms the map, keeps the entity's points and items
	 * for marker taps, and adds one marker for each point that has an icon.
	 */
	private void drawMarker(LocationEntity entity) {
		mBaiduMap.clear();// 视图重建时会再画一次：先去掉已画的点
		// ls_zbzx holds longitude, then latitude. Commas become '!' so both separators split the
		// same way; for example "121.5,29.8" gives longitude 121.5 and latitude 29.8. A null or
		// empty value keeps the previous center.
		if (entity.getLs_zbzx() != null && !entity.getLs_zbzx().equals("")) {
			String[] location = entity.getLs_zbzx().replace(",", "!")
					.split("!");
			pointlongitude = Double.valueOf(location[0]);
			pointlatitude = Double.valueOf(location[1]);
		}

		// ls_dtdx is parsed as the zoom level; a null or non-numeric value throws here.
		mapZoom = Float.valueOf(entity.getLs_dtdx());
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(pointlatitude, pointlongitude)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapZoom));

		listPoint = entity.getListPoint();
		listItems = entity.getListItems();

		int leng = listPoint.size();
		for (int i = 0; i < leng; i++) {
			PointEntity pointEntity = listPoint.get(i);
			LatLng point = new LatLng(pointEntity.getLatitude(),
					pointEntity.getLongitude());
			// getContent compares marker positions against this stored LatLng.
			pointEntity.setLocation(point);
			// The shared label view takes each point's title just before it is rendered.
			lblNumber.setText(pointEntity.getTitle());
			// Cached icons are used only when there are at least as many as points. Otherwise each
			// icon is rendered and inserted at index i, and a point whose rendering gives null
			// gets no marker.
			if (imgList != null && imgList.size() >= leng) {
				bitmap = imgList.get(i);
			} else {
				Bitmap makerBitmap = getBitmapFromView(lblNumber);
				if (makerBitmap != null) {
					bitmap = BitmapDescriptorFactory.fromBitmap(makerBitmap);
					imgList.add(i, bitmap);
				} else {
					bitmap = null;
					imgList.add(i, null);
				}
			}
			if (bitmap != null) {
				OverlayOptions option = new MarkerOptions().position(point)
						.icon(bitmap);
				mMarkerA = (Marker) mBaiduMap.addOverlay(option);
			}
		}
		 AppConfig.setImgList(imgList);
	}

	/**
	 * Renders a view at its natural size. Measuring with UNSPECIFIED lets it take the size its
	 * content asks for, and laying it out at that size lets the drawing cache be built. The old
	 * cache is dropped first so the bitmap shows the current text.
	 */
	public static Bitmap getBitmapFromView(View view) {
		view.destroyDrawingCache();
		view.measure(
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		return view.getDrawingCache(true);
	}

	/**
	 * Decodes a Base64 string into a Bitmap. It returns null when the decoder throws, because the
	 * exception is caught and printed, and also when the bytes are not an image.
	 */
	public static Bitmap getBitmap(String imgBase64Str) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray = Base64.decode(imgBase64Str,
					Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Renders a view at an exact width and height and returns a copy of its drawing cache, or null
	 * if the view is null or no cache can be built. Caching, background color and alpha are forced
	 * for the capture and restored afterwards.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public Bitmap getViewBitmap(View comBitmap, int screenWidth,
			int screenHeight) {
		if (null == comBitmap) {
			return null;
		}
		Bitmap bitmap = null;
		comBitmap.clearFocus();
		comBitmap.setPressed(false);
		boolean willNotCache = comBitmap.willNotCacheDrawing();
		comBitmap.setWillNotCacheDrawing(false);
		int color = comBitmap.getDrawingCacheBackgroundColor();
		comBitmap.setDrawingCacheBackgroundColor(0);
		float alpha = comBitmap.getAlpha();
		comBitmap.setAlpha(1.0f);
		// A cache built with another background color no longer matches, so it is thrown away
		// before the cache is rebuilt.
		if (color != 0) {
			comBitmap.destroyDrawingCache();
		}

		int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth,
				View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight,
				View.MeasureSpec.EXACTLY);
		comBitmap.measure(widthSpec, heightSpec);
		comBitmap.layout(0, 0, screenWidth, screenHeight);
		comBitmap.buildDrawingCache();
		Bitmap cacheBitmap = comBitmap.getDrawingCache();
		if (cacheBitmap == null) {
			Log.e("view.ProcessImageToBlur", "failed getViewBitmap("
					+ comBitmap + ")", new RuntimeException());
			return null;
		}
		// The copy lets the returned bitmap outlive the cache destroyed below.
		bitmap = Bitmap.createBitmap(cacheBitmap);
		comBitmap.setAlpha(alpha);
		comBitmap.destroyDrawingCache();
		comBitmap.setWillNotCacheDrawing(willNotCache);
		comBitmap.setDrawingCacheBackgroundColor(color);
		return bitmap;
	}
}
