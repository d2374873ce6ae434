/*
 * A form for publishing or editing an office rental listing. When the view is first built it loads
 * a city list and an area list over HTTP. Choosing an area then loads that area's office buildings
 * into a third list, and each list is picked through its own bottom popup. A broadcast with action
 * ACTION_RENT fills the form from a listing, stores its id and switches to edit mode. The submit
 * button checks every field, signs the request with an MD5 token and posts the entered names,
 * mapped back to codes by getCID, to an add or edit endpoint; on success the form is reset and the
 * tab host moves to tab 1.
 */
package net.sysafen.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.sysafen.R;
import net.sysafen.enity.LandlordListEntity;
import net.sysafen.enity.ResultEntity;
import net.sysafen.enity.SortEntity;
import net.sysafen.ui.adapter.SortListAdapter;
import net.sysafen.util.MD5Util;
import net.sysafen.widget.CustomProgressDialog;

import org.apache.http.Header;

public class LandlordFragment extends Fragment implements OnClickListener {
	private EditText houseTitle, houseNumber, houseMj, houseZj;
	private TextView zffbgz, city, area, office;
	private View layoutView;
	private ListView areaListView, cityListView, officeListView;
	private PopupWindow areaPop, cityPop, officePop;
	private Button sure;
	private SortListAdapter sortListAdapter;
	private String userID, userPwd;
	/**
	 * Gates the office popup in onClick; it becomes true after picking any area except the first
	 * entry, or after an edit broadcast, and goes back to false after a successful submit.
	 */
	private boolean isOfficeClick = false;// 用来展示写字楼弹出界面
	/**
	 * When true, submit passes ls_id so getSubmitResult picks the edit endpoint; when false it
	 * passes null and a new listing is added.
	 */
	private boolean isChange = false;// 判断是发布，还是修改
	private LandlordListEntity landlordListEntity;
	/**
	 * Only set by the broadcast receiver, and only sent while isChange is true.
	 */
	private String ls_id;
	private SharedPreferences sharedPreferences = null;
	private CustomProgressDialog proDialog = null;

	/**
	 * These three lists are shared by the HTTP callbacks, the popup adapters, the item click
	 * handlers and getCID. The area and office lists always start with a placeholder entry whose
	 * CID is "00000000", but the city list has none.
	 */
	private List<SortEntity> cityListData = new ArrayList<SortEntity>();
	private List<SortEntity> officeListData = new ArrayList<SortEntity>();
	private List<SortEntity> areaListData = new ArrayList<SortEntity>();
	public static final String ACTION_RENT = "ACTION_RENT";

	/**
	 * Fills the form from a serialized listing carried by the intent; an intent without that extra
	 * is ignored.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_RENT.equals(intent.getAction())) {
				landlordListEntity = (LandlordListEntity) intent
						.getSerializableExtra("landlordListEntity");
				if (landlordListEntity != null) {
					// Lets the office popup open straight away, since the area is already known
					// from the listing.
					isOfficeClick=true;
					isChange = true;
					ls_id=landlordListEntity.getId();
					city.setText(landlordListEntity.getHy_area());
					area.setText(landlordListEntity.getHy_area1());
					office.setText(landlordListEntity.getHy_area2());
                    Log.i("LandlordFragment", landlordListEntity.getHy_title());
					houseTitle.setText(landlordListEntity.getHy_title());
					houseMj.setText(landlordListEntity.getHy_mj());
					houseZj.setText(landlordListEntity.getHy_zj());
					houseNumber.setText(landlordListEntity.getHy_addr());
					// Reloads the office list for the listing's area code, found by name in
					// areaListData; false keeps the office text taken from the listing instead of
					// overwriting it with the list's first entry.
					getOfficeData(
							getCID(landlordListEntity.getHy_area1(),
									areaListData), false);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册一次，onDestroy时注销（onStart每次切回本页都会调用）
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_RENT);
		getActivity().registerReceiver(receiver, filter);
		proDialog = CustomProgressDialog.createDialog(getActivity());
		proDialog.setCanceledOnTouchOutside(false);
		// Stays visible until the first city or area response arrives; either callback dismisses
		// it.
		proDialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view, its popups and the two initial fetches are created only once; later calls
		// reuse the cached layoutView, so the lists and the entered text survive tab switches.
		if (layoutView == null) {
			layoutView = inflater.inflate(R.layout.fragment_landlord, null);
			houseTitle = (EditText) layoutView.findViewById(R.id.house_title);
			houseZj = (EditText) layoutView.findViewById(R.id.house_zj);
			houseMj = (EditText) layoutView.findViewById(R.id.house_mj);
			houseNumber = (EditText) layoutView.findViewById(R.id.house_number);

			city = (TextView) layoutView.findViewById(R.id.city);
			zffbgz = (TextView) layoutView.findViewById(R.id.zffbgz);

			sure = (Button) layoutView.findViewById(R.id.sure);
			sure.setOnClickListener(this);

			zffbgz.setOnClickListener(this);
			city.setOnClickListener(this);

			office = (TextView) layoutView.findViewById(R.id.office);
			office.setOnClickListener(this);

			area = (TextView) layoutView.findViewById(R.id.area);
			area.setOnClickListener(this);
			sharedPreferences = getActivity().getSharedPreferences("user_data",
					Activity.MODE_PRIVATE);
			// Credentials are read once here and reused for the token on every submit.
			userID = sharedPreferences.getString("userName", "no_data");
			userPwd = sharedPreferences.getString("userPassword", "no_data");

			View cityView = inflater.inflate(R.layout.pop_layout, null);
			cityListView = (ListView) cityView.findViewById(R.id.sort);
			// Each popup spans the full width, is 400 pixels high and is focusable; the three
			// popups are built the same way and differ only in their list.
			cityPop = new PopupWindow(cityView, LayoutParams.MATCH_PARENT, 400,
					false);
			cityPop.setOutsideTouchable(false);
			cityPop.setFocusable(true);
			cityPop.setAnimationStyle(R.style.mypopwindow_anim_style);
			// One ColorDrawable instance is shared as the background of all three popups.
			ColorDrawable dw = new ColorDrawable(Color.WHITE);
			cityPop.setBackgroundDrawable(dw);

			View areaView = inflater.inflate(R.layout.pop_layout, null);
			areaListView = (ListView) areaView.findViewById(R.id.sort);
			areaPop = new PopupWindow(areaView, LayoutParams.MATCH_PARENT, 400,
					false);
			areaPop.setOutsideTouchable(false);
			areaPop.setFocusable(true);
			areaPop.setAnimationStyle(R.style.mypopwindow_anim_style);
			areaPop.setBackgroundDrawable(dw);

			View officeView = inflater.inflate(R.layout.pop_layout, null);
			officeListView = (ListView) officeView.findViewById(R.id.sort);
			officePop = new PopupWindow(officeView, LayoutParams.MATCH_PARENT,
					400, false);
			officePop.setOutsideTouchable(false);
			officePop.setFocusable(true);
			officePop.setAnimationStyle(R.style.mypopwindow_anim_style);
			officePop.setBackgroundDrawable(dw);

			cityListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					city.setText(cityListData.get(position).getHy_cname());
					cityPop.dismiss();
				}
			});

			areaListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					area.setText(areaListData.get(position).getHy_cname());
					areaPop.dismiss();
					isOfficeClick = true;
					// Position 0 is the area placeholder, so choosing it turns the office popup
					// off again.
					if (position == 0) {
						isOfficeClick = false;

					} else {
						// The area text was just set to this same name, so this test depends only
						// on the office list being non-empty. Its index 0 is always the office
						// placeholder, so the office text is reset before the new area's buildings
						// load.
						if (area.getText().toString()
								.equals(areaListData.get(position).getHy_cname())
								&& officeListData.size() != 0) {
							office.setText(officeListData.get(0).getHy_cname());
						}
						// Passing true makes the success callback write index 0 (the placeholder
						// name) into the office field again after the reload.
						getOfficeData(areaListData.get(position).getCID(), true);
					}
				}
			});

			officeListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					office.setText(officeListData.get(position).getHy_cname());
					officePop.dismiss();
				}
			});

			// Both requests run in parallel; whichever succeeds or fails first dismisses the
			// shared progress dialog.
			getCityData("city");
			getCityData("area");

		}
		// A reused view may still be attached to the container from an earlier call, and returning
		// a view that already has a parent would make adding it fail, so it is detached first.
		ViewGroup parent = (ViewGroup) layoutView.getParent();
		if (parent != null) {
			parent.removeView(layoutView);
		}

		return layoutView;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:

			// Rejects prompt texts and empty fields; the extra office check also rejects the
			// office list's placeholder name, which differs from the office prompt text.
			if (city.getText().toString().equals("请选择城市")
					|| city.getText().toString().length() == 0
					|| area.getText().toString().equals("请选择区域")
					|| area.getText().toString().length() == 0
					|| office.getText().toString().equals("请选择写字楼")
					|| office.getText().toString().length() == 0||office.getText().toString().equals("写字楼")
					|| houseMj.getText().toString().length() == 0
					|| houseTitle.getText().toString().length() == 0
					|| houseZj.getText().toString().length() == 0
					|| houseNumber.getText().toString().length() == 0) {
				Toast toast = Toast.makeText(getActivity()
						.getApplicationContext(), "还有信息未填写！",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// A 14-digit timestamp from year to second; the same value is hashed into the token
			// and sent as ls_timestamp.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());
			String curTime = format.format(curDate);
			// 验证md5( ls_uid & md5(password) & salt & ls_timestamp )
			String token = MD5Util.getMD5Str(userID
					+ MD5Util.getMD5Str(userPwd) + "YOUR_TOKEN_SALT" + curTime);
            Log.i("LandlordFragment","http://www.office-rent.example:81/Rent/EditRent?ls_uid="+userID+
                    "&ls_title="+houseTitle.getText().toString()+
                    "&ls_area="+getCID(city.getText().toString(), cityListData)+
                    "&ls_area1="+getCID(area.getText().toString(), areaListData)+
                    "&ls_area2="+getCID(office.getText().toString(), officeListData)+
                    "&ls_addr="+houseNumber.getText().toString()+
                    "&ls_mj="+houseMj.getText().toString()+
                    "&ls_zj="+houseZj.getText().toString()+
                    "&ls_timestamp="+curTime+
                    "ls_id="+ls_id);
			// Both branches send the same fields; only the id argument differs, and null makes
			// getSubmitResult add instead of edit.
			if (isChange) {
				getSubmitResult(userID, houseTitle.getText().toString(), city
						.getText().toString(), area.getText().toString(),
						office.getText().toString(), houseNumber.getText()
								.toString(), Integer.valueOf(houseMj.getText()
								.toString()), Integer.valueOf(houseZj.getText()
								.toString()), curTime, token, ls_id);
			} else {
				getSubmitResult(userID, houseTitle.getText().toString(), city
						.getText().toString(), area.getText().toString(),
						office.getText().toString(), houseNumber.getText()
								.toString(), Integer.valueOf(houseMj.getText()
								.toString()), Integer.valueOf(houseZj.getText()
								.toString()), curTime, token, null);
			}
			break;

		case R.id.city:
			// A new adapter is built on each open, so entries loaded since the last open are
			// shown.
			sortListAdapter = new SortListAdapter(getActivity(), cityListData);
			cityListView.setAdapter(sortListAdapter);
			cityPop.showAtLocation(layoutView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			break;
		case R.id.area:
			sortListAdapter = new SortListAdapter(getActivity(), areaListData);
			areaListView.setAdapter(sortListAdapter);
			areaPop.showAtLocation(layoutView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			break;
		case R.id.office:
			// The office list is only meaningful once an area has been chosen, so otherwise a
			// toast asks for an area first.
			if (isOfficeClick) {
				sortListAdapter = new SortListAdapter(getActivity(),
						officeListData);
				officeListView.setAdapter(sortListAdapter);
				officePop.showAtLocation(layoutView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			} else {
				Toast toast = Toast.makeText(getActivity()
						.getApplicationContext(), "请先选择区域",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		case R.id.zffbgz:
			Intent intent = new Intent(getActivity().getApplicationContext(),
					AgreementActivity.class);
			intent.putExtra("tag", "zffbgz");
			startActivity(intent);
			break;
		}

	}

	@Override
	public void onDestroy() {
		// Matches the single registration made in onCreate.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 获取城市信息数据
	 */

	private void getCityData(final String type) {
		// The type argument picks the list and endpoint; any value other than "city" or "area"
		// leaves url null.
		String url = null;
		if (type.equals("city")) {
			cityListData.clear();
			url = "http://www.office-rent.example:81/Code/City";
		} else if (type.equals("area")) {
			// The area list is cleared and given its placeholder first, so index 0 of areaListData
			// is always the placeholder and fetched areas start at index 1.
			SortEntity sortEntity = new SortEntity();
			sortEntity.setHy_cname("请选择区域");
			sortEntity.setCID("00000000");
			areaListData.clear();
			areaListData.add(sortEntity);
			url = "http://www.office-rent.example:81/Code/Area1";
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				proDialog.dismiss();
				Gson gson = new Gson();
				Type listType = new TypeToken<LinkedList<SortEntity>>() {
				}.getType();
				// The response body is parsed as a JSON array of SortEntity objects.
				LinkedList<SortEntity> mysortEntity = gson.fromJson(new String(
						responseBody), listType);
				Iterator<SortEntity> iterator = mysortEntity.iterator();
				while (iterator.hasNext()) {
					SortEntity sortEntity = iterator.next();
					if (type.equals("city")) {
						cityListData.add(sortEntity);
						// The field text is rewritten on each loop pass, but always from index 0,
						// so it ends as the first city; for areas this is the placeholder.
						city.setText(cityListData.get(0).getHy_cname());
					} else if (type.equals("area")) {
						areaListData.add(sortEntity);
						area.setText(areaListData.get(0).getHy_cname());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The callback can run after the fragment has been detached, when getActivity
				// returns null and a toast could not be shown.
				if (getActivity() == null) return;// 界面已关闭
				proDialog.dismiss();
				Toast toast = Toast.makeText(getActivity()
						.getApplicationContext(), getString(R.string.net_fail),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});

	}

	/**
	 * Resets the office list to its placeholder and loads the buildings for the area code cid; the
	 * type flag decides whether the success callback overwrites the office text.
	 */
	private void getOfficeData(String cid, final Boolean type) {
		SortEntity sortEntity = new SortEntity();
		sortEntity.setHy_cname("写字楼");
		sortEntity.setCID("00000000");
		officeListData.clear();
		officeListData.add(sortEntity);
		// Unlike the initial fetches, every office reload shows the dialog again.
		proDialog.show();
		String url = "http://www.office-rent.example:81/Code/Area2?ls_cid=" + cid;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				Gson gson = new Gson();
				proDialog.dismiss();
				Type listType = new TypeToken<LinkedList<SortEntity>>() {
				}.getType();
				LinkedList<SortEntity> mysortEntity = gson.fromJson(new String(
						responseBody), listType);
				Iterator<SortEntity> iterator = mysortEntity.iterator();
				while (iterator.hasNext()) {
					SortEntity sortEntity = iterator.next();
					officeListData.add(sortEntity);
					if (type) {
						// Index 0 is the placeholder added before the request, so when type is
						// true the office field shows the placeholder name.
						office.setText(officeListData.get(0).getHy_cname());
					}

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (getActivity() == null) return;// 界面已关闭
				proDialog.dismiss();
				Toast toast = Toast.makeText(getActivity()
						.getApplicationContext(), getString(R.string.net_fail),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});

	}

	/**
	 * 发布或修改租房消息
	 */
	private void getSubmitResult(String ls_uid, final String ls_title,
			String ls_area, String ls_area1, String ls_area2, String ls_addr,
			int ls_mj, int ls_zj, String timestamp, String token,
			final String ls_id) {
		// Shown here and dismissed by either callback, unless the fragment has been detached by
		// then.
		proDialog.show();
		RequestParams params = new RequestParams();
		String url;
		params.put("ls_uid", ls_uid);
		params.put("ls_title", ls_title);
		// The entered names are turned back into codes by looking them up in the lists shown in
		// the popups; a name missing from its list yields null.
		params.put("ls_area", getCID(ls_area, cityListData));
		params.put("ls_area1", getCID(ls_area1, areaListData));
		params.put("ls_area2", getCID(ls_area2, officeListData));
		params.put("ls_addr", ls_addr);
		params.put("ls_mj", ls_mj);
		params.put("ls_zj", ls_zj);
		params.put("ls_timestamp", timestamp);
		params.put("ls_token", token);
		// A null ls_id selects the add endpoint; otherwise the id is sent as well and the edit
		// endpoint is used.
		if (ls_id == null) {
			url = "http://www.office-rent.example:81/Rent/AddRent";
		} else {
			params.put("ls_id", ls_id);
			url = "http://www.office-rent.example:81/Rent/EditRent";
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (getActivity() == null) return;// 界面已关闭
				proDialog.dismiss();
				Gson gson = new Gson();
				ResultEntity result = gson.fromJson(new String(responseBody),
						new TypeToken<ResultEntity>() {
						}.getType());
				// The server's boolean result picks between the success and failure toasts, each
				// worded for add or edit according to ls_id.
				if (result.isResult()) {
					if (ls_id == null) {
						Toast toast = Toast.makeText(getActivity()
								.getApplicationContext(), "发布成功",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						Toast toast = Toast.makeText(getActivity()
								.getApplicationContext(), "修改成功",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					// The fields go back to their prompt texts, which the submit check rejects, so
					// the next submit needs a fresh selection.
					city.setText("请选择城市");
					area.setText("请选择区域");
					office.setText("请选择写字楼");
					houseTitle.setText("");
					houseMj.setText("");
					houseZj.setText("");
					houseNumber.setText("");
					// The activity must contain a FragmentTabHost with the id
					// android.R.id.tabhost; after a successful submit the app moves to tab 1 and
					// leaves edit mode.
					FragmentTabHost tabHost = (FragmentTabHost) getActivity()
							.findViewById(android.R.id.tabhost);
					tabHost.setCurrentTab(1);
					isOfficeClick = false;
					isChange = false;
				} else {
					if (ls_id == null) {
					    Toast toast = Toast.makeText(getActivity()
								.getApplicationContext(), "发布失败",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
					    Toast toast = Toast.makeText(getActivity()
								.getApplicationContext(), "修改失败",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

				}
			}

			// A network failure leaves the form and the edit mode unchanged, so the user can
			// submit again.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (getActivity() == null) return;// 界面已关闭
				proDialog.dismiss();
				Toast toast = Toast.makeText(getActivity()
						.getApplicationContext(), getString(R.string.net_fail),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		});
	}

	/**
	 * Linear search by display name that returns the CID of the first matching entry, or null if
	 * none matches. For example, a name held by the entry at index 2 returns that entry's CID, and
	 * a name repeated later in the list never matches beyond its first occurrence.
	 */
	private String getCID(String content, List<SortEntity> sortEntities) {
		String CID = null;
		for (int i = 0; i < sortEntities.size(); i++) {
			if (sortEntities.get(i).getHy_cname().equals(content)) {
				CID = sortEntities.get(i).getCID();
				break;
			}
		}
		return CID;
	}
}
