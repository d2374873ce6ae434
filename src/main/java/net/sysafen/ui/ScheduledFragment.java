/*
 * Shows a paged list of LookListEntity rows fetched from a server for the stored user, filtered by
 * one of two schedule states. Pulling down reloads page one and pulling up fetches the next page.
 * onResume reads the stored credentials, picks the state from the fragment's tag, shows a progress
 * dialog and requests page 1. The pull handlers reuse the same userID, userPwd, state and curPage
 * fields. getScheduledListData parses each response into lookListEntitys, which
 * ScheduleListAdapter renders. curPage is shared by all these callbacks: it is reset to 1 before a
 * reload, raised before loading more, and stepped back when a later page fails.
 */
package net.sysafen.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.sysafen.R;
import net.sysafen.enity.LookListEntity;
import net.sysafen.ui.adapter.ScheduleListAdapter;
import net.sysafen.util.MD5Util;
import net.sysafen.widget.AnimateFirstDisplayListener;
import net.sysafen.widget.CustomProgressDialog;

import org.apache.http.Header;

public class ScheduledFragment extends Fragment implements OnClickListener {

	/**
	 * Both values are sent as ls_state. onResume picks SCHEDULED_STATE only when the fragment's
	 * tag is "已排", and SCHEDULING_STATE otherwise.
	 */
	public final static String SCHEDULING_STATE = "1"; // 未排
	public final static String SCHEDULED_STATE = "2"; // 已排

	private PullToRefreshListView mPullRefreshListView;
	private ScheduleListAdapter mAdapter;

	/**
	 * The 1-based number of the last page requested. The response callbacks read this field when
	 * the response arrives, not the page value that was sent.
	 */
	private int curPage = 1;
	private TextView noData;
	private String state = SCHEDULING_STATE;
	private Button login;
	private LinearLayout noLogin;
	private View layoutView;
	private CustomProgressDialog proDialog = null;
	/**
	 * This same list object is passed to ScheduleListAdapter. onSuccess clears it or appends to it
	 * in place, then calls notifyDataSetChanged.
	 */
	private List<LookListEntity> lookListEntitys = new ArrayList<LookListEntity>();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Set only in onResume. The pull handlers build their tokens from these fields, so a pull uses
	 * the credentials read at the last resume.
	 */
	private String userID, userPwd;
	private SharedPreferences sharedPreferences = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These image options are shared by every row. The img_no drawable appears while loading,
		// for an empty URI and on failure. RGB_565 uses 2 bytes per pixel instead of 4, and images
		// are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_no)
				.showImageForEmptyUri(R.drawable.img_no)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.showImageOnFail(R.drawable.img_no).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in layoutView and returned again when the fragment's view is
		// recreated, so lookups and the login listener are set up only once.
		if (layoutView == null) {
			layoutView = inflater.inflate(R.layout.fragment_schedule, null);
			login = (Button) layoutView.findViewById(R.id.login);
			noData = (TextView) layoutView.findViewById(R.id.no_Data);

			login.setOnClickListener(this);
			noLogin = (LinearLayout) layoutView.findViewById(R.id.no_login);
			mPullRefreshListView = (PullToRefreshListView) layoutView
					.findViewById(R.id.pull_refresh_list);
		}
		// A reused view can still be attached to its previous parent. It is detached here because
		// the framework refuses to add a view that already has a parent.
		ViewGroup parent = (ViewGroup) layoutView.getParent();
		if (parent != null) {
			parent.removeView(layoutView);
		}
		return layoutView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter wraps the same lookListEntitys list, so rows added later by a response
		// appear once notifyDataSetChanged runs.
		mAdapter = new ScheduleListAdapter(getActivity(), lookListEntitys, options,
				animateFirstListener);

		mPullRefreshListView.setAdapter(mAdapter);
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> listViewPullToRefreshBase) {

						// 下拉刷新
						String label = DateUtils.formatDateTime(
								getActivity().getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// The pull-down header's last-updated text becomes the current date and
						// time in abbreviated form.
						listViewPullToRefreshBase.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Setting page 1 makes onSuccess clear the old rows before adding the
						// fresh ones.
						curPage = 1;
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						Date curDate = new Date(System.currentTimeMillis());
						String timestamp = sdf.format(curDate);
						// token = MD5(userID + MD5(userPwd) + a fixed string + timestamp), where
						// the timestamp has 14 digits in yyyyMMddHHmmss form. The same timestamp
						// is also sent as ls_timestamp.
						String token = MD5Util.getMD5Str(userID
								+ MD5Util.getMD5Str(userPwd) + "YOUR_TOKEN_SALT"
								+ timestamp);
						getScheduledListData(userID, state, curPage, timestamp,
								token);
					}

					// curPage is raised before the request is sent. If the page cannot be fetched,
					// onFailure lowers it again, so the next pull asks for that same page.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> listViewPullToRefreshBase) {
						// 上拉加载更多
						curPage = curPage + 1;
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						Date curDate = new Date(System.currentTimeMillis());
						String timestamp = sdf.format(curDate);
						String token = MD5Util.getMD5Str(userID
								+ MD5Util.getMD5Str(userPwd) + "YOUR_TOKEN_SALT"
								+ timestamp);
						getScheduledListData(userID, state, curPage, timestamp,
								token);

					}
				});
	}

	/**
	 * The login button is the only view wired to this listener. Any other id falls through and
	 * does nothing.
	 */
	@Override
	public void onClick(View views) {
		Intent intent;
		switch (views.getId()) {
		case R.id.login:
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Credentials are re-read on every resume. "no_data" is the default returned when a key is
		// absent.
		sharedPreferences = getActivity().getSharedPreferences("user_data",
				Context.MODE_PRIVATE);
		userID = sharedPreferences.getString("userName", "no_data");
		userPwd = sharedPreferences.getString("userPassword", "no_data");
		// A missing userName shows the login prompt in place of the list, and no request is made.
		if (userID.equals("no_data")) {
			noLogin.setVisibility(View.VISIBLE);
			mPullRefreshListView.setVisibility(View.GONE);
		} else {
			noLogin.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
			// The tag the fragment was added with selects the state. Any other tag, or none at
			// all, gives SCHEDULING_STATE.
			if ("已排".equals(getTag())) {
				state = SCHEDULED_STATE;
			} else {
				state = SCHEDULING_STATE;
			}
			if (proDialog == null) // 每次回到页面都用同一个对话框，前一个请求结束时能关掉它
				proDialog = CustomProgressDialog.createDialog(getActivity());
			proDialog.setCanceledOnTouchOutside(false);
			proDialog.show();
			// Mode.BOTH turns pull-up loading back on, since onSuccess may have turned it off
			// after a short final page.
			mPullRefreshListView.setMode(Mode.BOTH);
			// getLoadingLayoutProxy(false, true) returns only the pull-up footer labels, so the
			// pull-down header keeps its own labels.
			ILoadingLayout endLabels = mPullRefreshListView
					.getLoadingLayoutProxy(false, true);
			endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
			endLabels.setRefreshingLabel("正在载入...");// 刷新时
			endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());
			String timestamp = sdf.format(curDate);
			// The token is derived the same way as in the pull handlers, using a fresh timestamp.
			String token = MD5Util.getMD5Str(userID + MD5Util.getMD5Str(userPwd)
					+ "YOUR_TOKEN_SALT" + timestamp);
			curPage = 1;//回到页面时从第一页重新取（否则上拉过的页会再追加一次）
			getScheduledListData(userID, state, curPage, timestamp, token);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// displayedImages is a static field, so clearing it affects every user of
		// AnimateFirstDisplayListener, not only this fragment's list.
		AnimateFirstDisplayListener.displayedImages.clear();
	}

	/**
	 * Sends an asynchronous GET with the user, state, page, a page size of 3, the timestamp and
	 * the token. A new AsyncHttpClient is created for every call, and the result is handled in the
	 * callbacks below.
	 */
	private void getScheduledListData(String userID, String scheduleState,
			int page, String timestamp, String token) {
		RequestParams params = new RequestParams();
		params.put("ls_uid", userID);
		params.put("ls_state", scheduleState); // 2已排 1未排
		params.put("page", String.valueOf(page));
		// This page size must match the 3 in onSuccess's curPage * 3 check, or the end-of-list
		// test gives the wrong answer.
		params.put("pageSize", 3);
		params.put("ls_timestamp", timestamp);
		params.put("ls_token", token);
		String url = "http://www.rental.example:81/Ykqd/GetYkqd";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int stateCode, Header[] headers,
					byte[] response, Throwable error) {
				if (getActivity() == null) return;// 界面已关闭
				// The dialog is dismissed on both success and failure, so it stays up only while a
				// request is pending.
				proDialog.dismiss();
				// Example: a pull-up moved curPage from 2 to 3. If that request fails, curPage
				// drops back to 2. A failed page-1 load leaves curPage at 1.
				if (curPage > 1) {
					curPage--;// 这一页没取到，下次上拉再取
				}
				// Only an empty list switches to the no-data view. Rows already on screen stay
				// visible when a later page fails.
				if (lookListEntitys.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				}
				// This ends the header or footer animation that started the request.
				mPullRefreshListView.onRefreshComplete();
				Toast toast = Toast.makeText(getActivity()
						.getApplicationContext(), getString(R.string.net_fail),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				proDialog.dismiss();
				// A page-1 response replaces the current rows, and any later page is appended to
				// them.
				if (curPage == 1) {
					lookListEntitys.clear();
				}
				Gson gson = new Gson();
				Type listType = new TypeToken<LinkedList<LookListEntity>>() {
				}.getType();
				// The body is decoded with the platform default charset and parsed as a JSON array
				// of LookListEntity objects.
				LinkedList<LookListEntity> mylookListEntity = gson.fromJson(new String(response), listType);

				Iterator<LookListEntity> iterator = mylookListEntity.iterator();
				while (iterator.hasNext()) {
					LookListEntity lookListEntity = iterator.next();
					lookListEntitys.add(lookListEntity);
				}

				mAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				if (lookListEntitys.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				} else {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
					// fewer items than a full set of pages means there is nothing more to load
					if (lookListEntitys.size() < (curPage * 3)) {
						// Example with page size 3: after page 2 the list holds 5 rows, and 5 < 6,
						// so only pull-down remains. With 6 rows the mode stays BOTH.
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					} else {
						mPullRefreshListView.setMode(Mode.BOTH);
					}
				}
			}
		});
	}
}
