/*
 * Shows one property listing's details, identified by the "docid" intent extra, and lets a
 * logged-in user favourite it, book a viewing, call the agent or text the agent. init starts two
 * asynchronous GETs: one fills the photo pager and one fills the text fields, agent number, SMS
 * text and the map marker. Each time the activity resumes, it re-reads the stored credentials and
 * sends two status queries that set the favourite star and the viewing button. Every authenticated
 * request carries a timestamp and an MD5 token built the same way in onResume and onClick.
 * changeState and isState both drive the shared isSelect flag and the two button states.
 */
package net.sysafen.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.sysafen.R;
import net.sysafen.enity.FyDetailEntity;
import net.sysafen.enity.PicturesListEntity;
import net.sysafen.enity.ResultEntity;
import net.sysafen.ui.adapter.ViewPagerAdapter;
import net.sysafen.util.MD5Util;
import net.sysafen.widget.CustomProgressDialog;

import org.apache.http.Header;

/**
 * Handles clicks for back, viewing list, favourite star, viewing button, call and SMS through a
 * single onClick switched on view id.
 */
public class FyDetailActivity extends Activity implements OnClickListener {

	private ScrollView scrollView;
	/**
	 * Map shown inside the scroll view; its touch handling is coordinated with scrollView in init.
	 */
	private MapView mapView;// 百度地图

	private BaiduMap mBaiduMap;
	/**
	 * Holds the overlay returned when the detail response adds the location marker.
	 */
	private Marker mMarkerA;
	private Button back;
	private Button toLook, callNum, sendMessage;

	private TextView name, price, area, info, mj, address, lc, date, direction,
			look;
	private TextView collectStar;

	private ViewPager viewPager;
	private DisplayImageOptions options;// image options
	/**
	 * Stays null until the detail response arrives; the call and SMS actions check it with
	 * isGlobalPhoneNumber first.
	 */
	private String agentNumber;

	/**
	 * Prefilled SMS body, composed from the detail response fields plus the docid.
	 */
	private String SMSMessage;

	/**
	 * True when the listing is currently favourited, and decides whether a star tap adds or
	 * deletes.
	 */
	private boolean isSelect = false;
	/**
	 * Set true in onResume when stored credentials exist; it gates the favourite and viewing
	 * actions.
	 */
	private boolean isLogin = false;
	/**
	 * docid comes from the launching intent; userID and userPwd are re-read from "user_data" on
	 * every resume.
	 */
	private String docid, userID, userPwd;
	
	/**
	 * Shared by the initial loads and changeState; it is dismissed in both success and failure
	 * callbacks.
	 */
	private CustomProgressDialog proDialog = null;

	
	/**
	 * Passed by reference to ViewPagerAdapter, so appending here and calling notifyDataSetChanged
	 * updates the pager.
	 */
	private List<PicturesListEntity> picturesListEntities = new ArrayList<PicturesListEntity>();
	private ViewPagerAdapter viewPagerAdapter;
	private SharedPreferences sharedPreferences = null;
	/**
	 * The map SDK is initialized before setContentView because the layout inflates a MapView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(FyDetailActivity.this);
		setContentView(R.layout.fy_detail);
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				// 设置图片下载期间显示的图片
				.showImageOnLoading(R.drawable.img_no)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.img_no)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.img_no)
				// 设置图片在下载前是否重置，复位
				.resetViewBeforeLoading(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				// 设置图片的解码配置
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 考虑图片的EXIF参数（旋转、翻转）
				.considerExifParams(true)
				// 设置图片加载时的渐入效果
				.displayer(new FadeInBitmapDisplayer(300))
				.build();// 构建完成
		// Shown until whichever of the two initial requests answers first, since both callbacks
		// dismiss it; it cannot be dismissed by tapping outside.
		proDialog = CustomProgressDialog.createDialog(this);
		proDialog.setCanceledOnTouchOutside(false);
		proDialog.show();
		// init variables
		init();
	}

	/**
	 * init variables and ui
	 */
	private void init() {
		// Binds views, strips map chrome, starts both data requests and attaches the pager
		// adapter.
		scrollView = (ScrollView) findViewById(R.id.sv);
		// 获取地图控件引用
		mapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mapView.getMap();

		// Removes the map's child at index 1, which the inline note says is the logo.
		mapView.removeViewAt(1);// 隐藏内部logo标识

		// The map is animated to zoom level 15 before any marker exists; the detail response only
		// recentres it, so this zoom is kept.
		MapStatusUpdate zoomUpdate = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.animateMapStatus(zoomUpdate);// 地图放大倍数
		// 下面这些用于缩放控件的 ZoomControl
		int childCount = mapView.getChildCount();
		View zoom = null;
		// Looks for the zoom controls among the map's direct children by type rather than by
		// index.
		for (int i = 0; i < childCount; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
		// Repeats the same search, so scale ends up as the same ZoomControls view that was already
		// hidden.
		int count = mapView.getChildCount();
		View scale = null;
		for (int i = 0; i < count; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				scale = child;
				break;
			}
		}
		scale.setVisibility(View.GONE);// 不显示缩放控件

		View mapFirstChild = mapView.getChildAt(0);
		// Touching the map's first child stops the enclosing ScrollView from intercepting, so
		// drags pan the map instead of scrolling the page; lifting the finger gives interception
		// back.
		mapFirstChild.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					// 手指抬起时恢复ScrollView对触摸事件的拦截
					scrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					scrollView.requestDisallowInterceptTouchEvent(true);// true就是子控件全权处理
				}
				// Returning false leaves the event unconsumed, so the map still receives it and
				// pans or zooms.
				return false;
			}
		});

		name = (TextView) findViewById(R.id.name);
		price = (TextView) findViewById(R.id.price);
		area = (TextView) findViewById(R.id.area);
		info = (TextView) findViewById(R.id.info);
		mj = (TextView) findViewById(R.id.mj);
		address = (TextView) findViewById(R.id.address);
		look = (TextView) findViewById(R.id.look);
		lc = (TextView) findViewById(R.id.lc);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		toLook = (Button) findViewById(R.id.look_list);
		toLook.setOnClickListener(this);
		collectStar = (TextView) findViewById(R.id.collect_star);

		date = (TextView) findViewById(R.id.date);
		direction = (TextView) findViewById(R.id.direction);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		callNum = (Button) findViewById(R.id.call_num);
		sendMessage = (Button) findViewById(R.id.send_message);
		callNum.setOnClickListener(this);
		sendMessage.setOnClickListener(this);
		collectStar.setOnClickListener(this);
		look.setOnClickListener(this);
 
		// The listing key for every request in this activity; onResume reads it too, and that
		// works because onCreate runs before onResume.
		docid = getIntent().getStringExtra("docid");
		Log.i("detail_log", "docid==" + docid);
		// Both requests are asynchronous; their callbacks run after init returns, by which time
		// viewPagerAdapter below has been assigned.
		getPicturesData(docid);
		getFydetailData(docid);

		// viewPager setadapter 数据源：图片list集合、options显示图像选项
		viewPagerAdapter = new ViewPagerAdapter(FyDetailActivity.this,picturesListEntities,options);
		// The adapter starts with the still-empty list; the photos appear when getPicturesData
		// appends to it.
		viewPager.setAdapter(viewPagerAdapter);
	}

	/**
	 * Runs on first show and again after returning from LoginActivity, so a login completed there
	 * is picked up without recreating the activity.
	 */
	@Override
	protected void onResume() {
		SharedPreferences sharedPreferences = getSharedPreferences("user_data",MODE_PRIVATE);
		userID = sharedPreferences.getString("userName", "no_data");
		userPwd = sharedPreferences.getString("userPassword", "no_data");
		// "no_data" is the default meaning nothing is stored; only a stored user name switches to
		// logged-in mode and triggers the status checks.
		if (!userID.equals("no_data")) {
			isLogin = true;// 登录状态
			// 使用服务器数据
			String ls_uid = userID;
			String ls_pwd = sharedPreferences.getString("userPassword",
					"no_data");

			// 客户端参数拼接生成自定义TOKEN约定规则
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String ls_key = "YOUR_TOKEN_KEY";
			String ls_timestamp = df.format(curDate);
			String ls_pwd_md5 = MD5Util.getMD5Str(ls_pwd);
			String ls_token_value = ls_uid + ls_pwd_md5 + ls_key + ls_timestamp;
			String ls_token = MD5Util.getMD5Str(ls_token_value);

			// Both queries share one timestamp and token; their independent callbacks update the
			// star and the viewing button separately.
			isState(ls_uid, docid, ls_timestamp, ls_token, "Sfysc"); // 判断是否为收藏状态
			isState(ls_uid, docid, ls_timestamp, ls_token, "LookFangZi");// 判断是否为预约看房状态
		}
		super.onResume();
	}

	/**
	 * Releases the map and clears the image loader's disk and memory caches owned by the pager
	 * adapter.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		viewPagerAdapter.getImageLoader().clearDiskCache();
		viewPagerAdapter.getImageLoader().clearMemoryCache();
	}

	/**
	 * All clickable views share this handler and are told apart by their id.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.look_list:// 预约看房列表
			// Opens HomePage on its "look" tab and finishes this screen so back does not return
			// here.
			Intent intent = new Intent(FyDetailActivity.this, HomePage.class);
			intent.putExtra("tab", "look");
			startActivity(intent);
			finish();
			break;

		case R.id.collect_star:// 收藏
			// Builds a fresh token for each tap, so the timestamp always matches the request being
			// sent.
			if (isLogin) {
				// 客户端参数拼接生成自定义TOKEN约定规则
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String ls_key = "YOUR_TOKEN_KEY";
				String ls_timestamp = df.format(curDate);
				String ls_pwd_md5 = MD5Util.getMD5Str(userPwd);
				String ls_token_value = userID + ls_pwd_md5 + ls_key
						+ ls_timestamp;
				String ls_token = MD5Util.getMD5Str(ls_token_value);
				// The current isSelect value picks the endpoint: not favourited adds, favourited
				// deletes; the flag flips only after the server answers.
				if (!isSelect) {// 没有被选中
					changeState(userID, docid, ls_timestamp, ls_token, "AddScfy");
				} else {
					changeState(userID, docid, ls_timestamp, ls_token,
							"DelScfyColl");
				}
			} else {
				// A logged-out tap shows a centred "please log in" toast and opens LoginActivity;
				// onResume then refreshes the login state on return.
				Toast toast = Toast.makeText(   FyDetailActivity.this, "请先登录", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				Intent loginIntent = new Intent(FyDetailActivity.this,LoginActivity.class);
				startActivity(loginIntent);
			}

			break;
		case R.id.look:// 预约看房
			if (isLogin) {// 登录状态

				// 客户端参数拼接生成自定义TOKEN约定规则
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String ls_key = "YOUR_TOKEN_KEY";
				String ls_timestamp = df.format(curDate);
				String ls_pwd_md5 = MD5Util.getMD5Str(userPwd);
				String ls_token_value = userID + ls_pwd_md5 + ls_key
						+ ls_timestamp;
				String ls_token = MD5Util.getMD5Str(ls_token_value);
				// Booking a viewing has no undo here; on success changeState disables the button.
				changeState(userID, docid, ls_timestamp, ls_token, "AddKf");// 预约看房

			} else {// 不是登录状态
				Toast toast = Toast.makeText(FyDetailActivity.this, "请先登录",Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				Intent loginIntent = new Intent(FyDetailActivity.this,LoginActivity.class);
				startActivity(loginIntent);
			}

			break;
		case R.id.call_num:// 拨打电话
			// isGlobalPhoneNumber rejects null or empty numbers, so before the detail response
			// arrives the user gets the no-agent-number toast.
			if (PhoneNumberUtils.isGlobalPhoneNumber(agentNumber)) {
				callAgent();
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.no_agent_number), Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.send_message:
			// The number is validated inside doSendSMSTo rather than here.
			doSendSMSTo(agentNumber, SMSMessage);
			break;

		default:
			break;
		}
	}

	/**
	 * Asks for confirmation in a custom dialog before dialling agentNumber.
	 */
	public void callAgent() {
		final AlertDialog callDialog = new AlertDialog.Builder(this).create();
		// show() comes before setContentView so the custom layout replaces the dialog's content,
		// and findViewById then finds its buttons.
		callDialog.show();
		callDialog.setContentView(R.layout.exit_layout);
		Button tel_btn = (Button) callDialog.findViewById(R.id.ok);
		TextView tel_content = (TextView) callDialog.findViewById(R.id.content);
		tel_content.setText("确定拨打 " + agentNumber);

		tel_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callDialog.dismiss();
				// ACTION_CALL dials directly, without the dialer's own confirmation, which is why
				// the dialog above asks first.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + agentNumber));
				FyDetailActivity.this.startActivity(intent);

			}
		});
		Button cl_btn = (Button) callDialog.findViewById(R.id.cancel);
		cl_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callDialog.dismiss();

			}
		});
	}

	/** 发送短信的方法 */
	public void doSendSMSTo(String phoneNumber, String message) {
		// Opens the messaging app addressed by an smsto: URI with the body prefilled under the
		// "sms_body" extra; invalid numbers only produce a toast.
		if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
					+ phoneNumber));
			intent.putExtra("sms_body", message);
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.no_agent_number), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Fetches the photo list for the listing and appends every entry to the list shared with the
	 * pager adapter.
	 */
	private void getPicturesData(String ls_docid) {
		String url = "http://www.listing-host.example:81/Office/Pictures?ls_docid=" + ls_docid;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Dismisses the shared progress dialog even if the detail request is still
				// pending.
				proDialog.dismiss();
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic element type so Gson builds
				// PicturesListEntity objects rather than maps.
				Type listType = new TypeToken<LinkedList<PicturesListEntity>>() {
				}.getType();
				// 直接返回解析的list
				List<PicturesListEntity> myPicturesListEntityList = gson.fromJson(new String(
						responseBody), listType);

				// Appends rather than replacing, so entries add to whatever the list already
				// holds.
				Iterator<PicturesListEntity> iterator = myPicturesListEntityList.iterator();
				while (iterator.hasNext()) {
					PicturesListEntity picturesListEntity = iterator.next();
					picturesListEntities.add(picturesListEntity);
				}
				// Needed because the adapter was created with this same list before any data
				// existed.
				viewPagerAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				proDialog.dismiss();
				Toast toast = Toast.makeText(FyDetailActivity.this, getString(R.string.net_fail),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});

	}

	/**
	 * Fetches the listing detail, fills the text fields, stores the agent number and SMS text, and
	 * places a map marker.
	 */
	private void getFydetailData(String ls_docid) {
		String url = "http://www.listing-host.example:81/Office/Detail?ls_docid=" + ls_docid;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				proDialog.dismiss();
				// 用Gson 解析json成对象
				Gson gson = new Gson();
				Type type = new TypeToken<FyDetailEntity>() {
				}.getType();
				FyDetailEntity fyDetailEntity = gson.fromJson(new String(
						responseBody), type);
				// Later read by the call and SMS actions.
				agentNumber = fyDetailEntity.getHy_agent();
				// Example: area1 "A", area2 "B", mj "80", zj "3000" yields
				// "我想咨询房源：A，B，80平方米，3000元/月（docid）…".
				SMSMessage = "我想咨询房源：" + fyDetailEntity.getHy_area1() + "，"
						+ fyDetailEntity.getHy_area2() + "，"
						+ fyDetailEntity.getHy_mj() + "平方米，"
						+ fyDetailEntity.getHy_zj() + "元/月（" + ls_docid
						+ "）请尽快与我联系。来自【示例房源网】";
				Log.i("jr", "--:" + new String(responseBody));

				name.setText(fyDetailEntity.getHy_area2());
				price.setText(fyDetailEntity.getHy_zj() + "元/月");
				area.setText("区域板块：" + fyDetailEntity.getHy_area1());
				info.setText("描述：" + fyDetailEntity.getHy_textcontent());

				mj.setText("面积：" + fyDetailEntity.getHy_mj() + "m²");
				lc.setText("楼层：" + fyDetailEntity.getHy_lc());
				date.setText("发布时间：" + fyDetailEntity.getHy_addtime());

				// hy_hx is shown under the orientation label.
				direction.setText("朝向：" + fyDetailEntity.getHy_hx());
				address.setText("地址：" + fyDetailEntity.getHy_area1() + " "
						+ fyDetailEntity.getHy_addr());

				// 定义Maker坐标点
				LatLng point = new LatLng(
						Float.valueOf(fyDetailEntity.getHy_latitude())
								.floatValue(),
						Float.valueOf(fyDetailEntity.getHy_longitude())
								.floatValue());
				// 构建Marker图标
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_position_search);
				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions option = new MarkerOptions().position(point)
						.icon(bitmap);
				// 在地图上添加Marker，并显示
				mMarkerA = (Marker) mBaiduMap.addOverlay(option);
				// 改变位置到这个点
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
						.newLatLng(point);
				// The latitude and longitude strings are parsed with Float.valueOf into the marker
				// point; setMapStatus then centres the map on that point without animation,
				// keeping the earlier zoom.
				mBaiduMap.setMapStatus(mapStatusUpdate);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				proDialog.dismiss();
				Toast toast = Toast.makeText(FyDetailActivity.this, getString(R.string.net_fail),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});

	}

	/**
	 * Sends an add-favourite, add-viewing or delete-favourite request, chosen by type, then
	 * updates the UI from the server's boolean result.
	 */
	private void changeState(String ls_uid, final String ls_docid,
			String ls_timestamp, String ls_token, final String type) {
		// Re-shows the shared dialog so the user waits for this request; both callbacks dismiss
		// it.
		proDialog.show();
		String url = null;
		RequestParams params = new RequestParams();
		params.put("ls_uid", ls_uid);
		params.put("ls_docid", ls_docid);
		params.put("ls_token", ls_token);
		params.put("ls_timestamp", ls_timestamp);
		// type selects the endpoint; the same string is captured as final so the callback can
		// branch on it.
		if ("AddScfy".equals(type)) {
			url = "http://www.listing-host.example:81/Collection/AddScfy";
		} else if ("AddKf".equals(type)) {
			url = "http://www.listing-host.example:81/Ykqd/AddKf";
		} else if ("DelScfyColl".equals(type)) {
			url = "http://www.listing-host.example:81/Collection/DelScfyColl";

		}

		AsyncHttpClient client = new AsyncHttpClient();
		// The credentials travel as query parameters on a GET.
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				proDialog.dismiss();
				Toast toast = Toast.makeText(FyDetailActivity.this, getString(R.string.net_fail),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				proDialog.dismiss();
				Gson gson = new Gson();
				Type resultType = new TypeToken<ResultEntity>() {
				}.getType();
				ResultEntity result = gson.fromJson(new String(responseBody),
						resultType);
				// Success sets the control to the requested state; a false result resets it to the
				// state it had before the request.
				if (result.isResult()) {
					if ("AddScfy".equals(type)) {
						Toast toast = Toast.makeText(FyDetailActivity.this,  "添加收藏成功",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						// Favourited: the star is selected, reads "取消", and the next tap will send
						// a delete.
						collectStar.setSelected(true);
						collectStar.setText("取消");
						isSelect = true;
					} else if ("AddKf".equals(type)) {
						// Once booked, the button is disabled so the same listing cannot be booked
						// twice from this screen.
						look.setSelected(true);
						look.setEnabled(false);
						look.setText("已预约看房");
						//添加预约看房时间  对话框
						 final AlertDialog add_time_dialog = new AlertDialog.Builder(FyDetailActivity.this).create();
						 // This dialog also calls show() before setContentView so its custom
						 // button can be found.
						 add_time_dialog.show();
						 add_time_dialog.setContentView(R.layout.look_dialog_layout);
					        
						Button add_time_btn = (Button) add_time_dialog.findViewById(R.id.to_add_time);
						add_time_btn.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								add_time_dialog.dismiss();
								Intent intent = new Intent(FyDetailActivity.this,LookAddTimeActivity.class);
								// ls_docid is final so this nested listener can pass it to
								// LookAddTimeActivity for choosing a time.
								intent.putExtra("docid", ls_docid);
								startActivity(intent);
							}
						});
					} else if ("DelScfyColl".equals(type)) {
						Toast toast = Toast.makeText(FyDetailActivity.this,  "删除收藏成功",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						collectStar.setSelected(false);
						collectStar.setText("收藏");
						isSelect = false;
					}

				} else {
					// A failed add leaves the listing unfavourited, so isSelect stays false and
					// the next tap tries to add again.
					if ("AddScfy".equals(type)) {
						Toast toast = Toast.makeText(FyDetailActivity.this,  "添加收藏失败",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						collectStar.setSelected(false);
						collectStar.setText("收藏");
						isSelect = false;
					} else if ("AddKf".equals(type)) {
						Toast toast = Toast.makeText(FyDetailActivity.this,  "加入看房失败",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						look.setSelected(false);
						look.setEnabled(true);
						look.setText("我要看房");
					} else if ("DelScfyColl".equals(type)) {
						Toast toast = Toast.makeText(FyDetailActivity.this, "取消收藏失败", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						// A failed delete keeps the favourited state, so the next tap retries the
						// delete.
						collectStar.setSelected(true);
						collectStar.setText("取消");
						isSelect = true;
					}
				}
			}
		});
	}

	/**
	 * 判断是否被收藏或已预约看房
	 * 
	 */

	private void isState(String ls_uid, String ls_docid, String ls_timestamp,
			String ls_token, final String type) {
		// Queries whether the listing is favourited ("Sfysc") or already booked ("LookFangZi") and
		// mirrors the answer in the UI without showing the progress dialog.
		String url = null;
		RequestParams params = new RequestParams();
		params.put("ls_uid", ls_uid);
		params.put("ls_docid", ls_docid);
		params.put("ls_token", ls_token);
		params.put("ls_timestamp", ls_timestamp);
		if ("Sfysc".equals(type)) {
			url = "http://www.listing-host.example:81/Collection/Sfysc";
		} else if ("LookFangZi".equals(type)) {

			url = "http://www.listing-host.example:81/Ykqd/LookFangZi";
		}

		AsyncHttpClient client = new AsyncHttpClient();
		// Like changeState, it sends uid, docid, token and timestamp as GET parameters.
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A failed check only shows a toast; the star and button keep their current state.
				Toast toast = Toast.makeText(FyDetailActivity.this, getString(R.string.net_fail),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Gson gson = new Gson();
				Type resultType = new TypeToken<ResultEntity>() {
				}.getType();
				ResultEntity result = gson.fromJson(new String(responseBody),
						resultType);
				// A true result means favourited or already booked; false restores the default
				// "收藏" and "我要看房" states.
				if (result.isResult()) {
					if ("Sfysc".equals(type)) {
						collectStar.setSelected(true);

						collectStar.setText("取消");
						isSelect = true;
					} else if ("LookFangZi".equals(type)) {
						look.setSelected(true);
						look.setEnabled(false);
						look.setText("已预约看房");
					}

				} else {
					if ("Sfysc".equals(type)) {
						collectStar.setSelected(false);
						collectStar.setText("收藏");
						isSelect = false;
					} else if ("LookFangZi".equals(type)) {
						look.setSelected(false);
						look.setEnabled(true);
						look.setText("我要看房");
					}
				}
			}
		});

	}

}
