/*
 * Shows the signed-in user's rental listings in a pull-to-refresh list, loaded page by page over
 * HTTP and parsed with Gson. Pulling down, and every resume, reloads page 1. Pulling up fetches
 * the next page. curPage is the shared counter that every request and both response handlers read
 * and adjust. Each request is signed with a token built from the stored user name, a hash of the
 * stored password, a fixed string and the current timestamp. Tapping a row switches to the first
 * tab and broadcasts the chosen entity, while a row's delete button removes it on the server and
 * then reloads page 1.
 */
package net.sysafen.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.sysafen.R;
import net.sysafen.enity.LandlordListEntity;
import net.sysafen.enity.ResultEntity;
import net.sysafen.ui.adapter.LandlordListAdapter;
import net.sysafen.util.MD5Util;
import net.sysafen.widget.CustomProgressDialog;

import org.apache.http.Header;

public class LandlordListFragment extends Fragment {

	/**
	 * Inflated once and kept across view recreations, so the loaded rows and listeners survive
	 * when the fragment's view is rebuilt.
	 */
	private View layoutView;
	private TextView noData;
	private CustomProgressDialog proDialog = null;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Backing list shared with the adapter; the handlers change it in place and then notify the
	 * adapter, so it must stay the same list object.
	 */
	private List<LandlordListEntity> landlordListEntitys = new ArrayList<LandlordListEntity>();
	private LandlordListAdapter mAdapter;
	private SharedPreferences sharedPreferences = null;
	/**
	 * Read from the "user_data" preferences in onCreateView, falling back to "no_data"; onResume
	 * relies on them being set there first.
	 */
	private String userID, userPwd;
	/**
	 * 1-based number of the last page requested: pull-down, resume and delete reset it, pull-up
	 * raises it, and a failed list request rolls it back.
	 */
	private int curPage = 1;


	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call builds the view and wires the listeners; later calls return the
		// cached view.
		if (layoutView == null) {
			layoutView = inflater.inflate(R.layout.landlord_list, null);
			noData = (TextView) layoutView.findViewById(R.id.no_Data);
			// The dialog is dismissed by the first response of either request, success or failure.
			proDialog = CustomProgressDialog.createDialog(getActivity());
			proDialog.show();

			mPullRefreshListView = (PullToRefreshListView) layoutView
					.findViewById(R.id.pull_refresh_list);
			// BOTH enables pull-down and pull-up; onSuccess narrows it to pull-down only once the
			// last page has arrived.
			mPullRefreshListView.setMode(Mode.BOTH);
			mAdapter = new LandlordListAdapter(
					getActivity().getApplicationContext(), landlordListEntitys,
					mListener);
			mPullRefreshListView.setAdapter(mAdapter);
			// 上拉，下拉刷新
			mPullRefreshListView
					.setOnRefreshListener(new OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							String label = DateUtils.formatDateTime(
									getActivity().getApplicationContext(),
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							// Update the LastUpdatedLabel
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);

							// Reset before the request so that onSuccess, seeing page 1, clears
							// the list instead of appending to it.
							curPage = 1;
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyyMMddHHmmss");
							Date curDate = new Date(System.currentTimeMillis());
							String curTime = format.format(curDate);
							// Token is MD5 of the user name, the MD5 of the password, a fixed
							// string and the 14-digit timestamp; the same timestamp is sent
							// alongside so it can be recomputed.
							String token = MD5Util.getMD5Str(userID
									+ MD5Util.getMD5Str(userPwd) + "SALT_PLACEHOLDER"
									+ curTime);
							getRentListData(userID, curPage, curTime, token);
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Raised before the request; onFailure lowers it again, so the next
							// pull-up asks for the same page.
							curPage++;
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyyMMddHHmmss");
							Date curDate = new Date(System.currentTimeMillis());
							String curTime = format.format(curDate);
							String token = MD5Util.getMD5Str(userID
									+ MD5Util.getMD5Str(userPwd) + "SALT_PLACEHOLDER"
									+ curTime);
							getRentListData(userID, curPage, curTime, token);
						}
					});

			mPullRefreshListView
					.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							((FragmentTabHost) getActivity().findViewById(
									android.R.id.tabhost)).setCurrentTab(0);
							Intent intent = new Intent();
							// The click position is one ahead of the list index, so position 1
							// selects the first entity.
							intent.putExtra("landlordListEntity",
									landlordListEntitys.get(position - 1));
							intent.setAction(LandlordFragment.ACTION_RENT);
							getActivity().sendBroadcast(intent);
						}
					});
			sharedPreferences = getActivity().getSharedPreferences("user_data",
					Activity.MODE_PRIVATE);
			userID = sharedPreferences.getString("userName", "no_data");
			userPwd = sharedPreferences.getString("userPassword", "no_data");
		}
		// A cached view may still be attached to the container from its previous creation;
		// detaching it lets the host add it again, since Android refuses to add a view that
		// already has a parent.
		ViewGroup parent = (ViewGroup) layoutView.getParent();
		if (parent != null) {
			parent.removeView(layoutView);
		}
		return layoutView;
	}

	@Override
	public void onResume() {
		super.onResume();
		mPullRefreshListView.setRefreshing();
		// 获取出租列表（setRefreshing()只显示刷新状态，不调用刷新监听：在这里取第一页）
		curPage = 1;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		String curTime = format.format(curDate);
		String token = MD5Util.getMD5Str(userID
				+ MD5Util.getMD5Str(userPwd) + "SALT_PLACEHOLDER" + curTime);
		getRentListData(userID, curPage, curTime, token);
	}

	// 删除数据
	private LandlordListAdapter.MyClickListener mListener = new LandlordListAdapter.MyClickListener() {
		@Override
		public void myOnClick(int position, View v) {
			// Here position is the adapter's own index and is used directly, without the offset
			// applied in onItemClick.
			switch (v.getId()) {
			case R.id.del:
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				Date curDate = new Date(System.currentTimeMillis());
				String curTime = format.format(curDate);
				String token = MD5Util.getMD5Str(userID
						+ MD5Util.getMD5Str(userPwd) + "SALT_PLACEHOLDER" + curTime);
				delData(userID, landlordListEntitys.get(position).getId(),
						curTime, token);
				break;
			}
		}
	};

	// 根据条件获取出租信息
	private void getRentListData(String uid, int page, String timestamp,
			String token) {
		RequestParams params = new RequestParams();
		params.put("ls_uid", uid);
		params.put("page", String.valueOf(page));
		// Page size 10 must agree with the 10 in the last-page check in onSuccess.
		params.put("pageSize", 10);
		params.put("ls_timestamp", timestamp);
		params.put("ls_token", token);
		String url = "http://www.rental-service.example:81/Rent/GetRents";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) // 请求失败
			{
				if (getActivity() == null) return;// 界面已关闭
				proDialog.dismiss();
				// Page 1 is never rolled back, so the counter stays at least 1.
				if (curPage > 1)
					curPage--;// 这一页没取到，下次上拉再取
				// Only when nothing has ever loaded is the list swapped for the empty message;
				// rows already shown are kept.
				if (landlordListEntitys.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				}
				mPullRefreshListView.onRefreshComplete();
				Toast toast = Toast.makeText(getActivity()
						.getApplicationContext(),
						getString(R.string.net_fail), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) // 请求成功
			{
				proDialog.dismiss();
				// Page 1 replaces the list; any later page is appended to it.
				if (curPage == 1)
					landlordListEntitys.clear();
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// LandlordListEntity objects rather than plain maps.
				Type listType = new TypeToken<LinkedList<LandlordListEntity>>() {
				}.getType();
				LinkedList<LandlordListEntity> myLandlordListEntity = gson
						.fromJson(new String(responseBody), listType);
				for (LandlordListEntity landlordListEntity : myLandlordListEntity)
					landlordListEntitys.add(landlordListEntity);
				mAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				if (landlordListEntitys.size() == 0){
					mPullRefreshListView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				} else{
					mPullRefreshListView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
					// Fewer items than full pages means the server has run out: with curPage 2 and
					// 17 items, 17 < 20, so pull-up is switched off; with exactly 20 it stays on.
					if (landlordListEntitys.size() < curPage * 10)
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					else
						mPullRefreshListView.setMode(Mode.BOTH);
				}
			}
		});
	}

	// 删除数据
	private void delData(String uid, String id, String timestamp, String token) {
		// Shown here and dismissed by either handler below.
		proDialog.show();
		RequestParams params = new RequestParams();
		params.put("ls_uid", uid);
		params.put("ls_id", id);
		params.put("ls_token", token);
		params.put("ls_timestamp", timestamp);
		String url = "http://www.rental-service.example:81/Rent/DelRent";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) // 请求失败
			{
				if (getActivity() == null) return;// 界面已关闭
				proDialog.dismiss();
				Toast toast = Toast.makeText(getActivity()
						.getApplicationContext(),
						getString(R.string.net_fail), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) // 请求成功
			{
				if (getActivity() == null) return;// 界面已关闭
				proDialog.dismiss();
				Gson gson = new Gson();
				ResultEntity result = gson.fromJson(new String(responseBody),
						new TypeToken<ResultEntity>() {
						}.getType());
				// The server's boolean result decides success; only then is the list reloaded.
				if (result.isResult()) {
					Toast toast = Toast.makeText(getActivity()
							.getApplicationContext(), "删除成功",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					mAdapter.notifyDataSetChanged();
					mPullRefreshListView.setRefreshing();
					curPage = 1;
					// Reuses the delete request's timestamp and token for the reload. Resetting
					// curPage to 1 first makes onSuccess clear the list and refill it from the
					// first page, so the deleted row disappears.
					getRentListData(uid, curPage, timestamp, token);
				} else {
					Toast toast = Toast.makeText(getActivity()
							.getApplicationContext(), "删除失败",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	}

}
