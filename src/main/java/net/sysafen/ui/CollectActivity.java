/*
 * Shows the signed-in user's saved items as a paged pull-to-refresh list fetched over HTTP, ten
 * items per page. The stored user name and password produce a signed token that each request sends
 * along with a timestamp. onResume and a pull-down reload page 1, and a pull-up asks for the next
 * page. The shared curPage counter tells the response handler whether results replace or extend
 * collectListEntitys, which the adapter renders directly, and whether more pages can be pulled.
 * Tapping a row opens a detail screen with that item's id.
 */
package net.sysafen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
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
import net.sysafen.enity.CollectListEntity;
import net.sysafen.ui.adapter.CollectListAdapter;
import net.sysafen.util.MD5Util;
import net.sysafen.widget.AnimateFirstDisplayListener;
import net.sysafen.widget.CustomProgressDialog;

import org.apache.http.Header;

public class CollectActivity extends Activity implements OnClickListener {

	private PullToRefreshListView mPullRefreshListView;
	private TextView noData;
	private Button back;
	private TextView title;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private CustomProgressDialog proDialog = null;
	private CollectListAdapter mAdapter;
	/**
	 * Backing list handed to the adapter by reference; it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<CollectListEntity> collectListEntitys = new ArrayList<CollectListEntity>();
	private SharedPreferences sharedPreferences = null;
	/**
	 * One-based page of the latest request; reset to 1 on refresh, incremented on pull-up, and
	 * rolled back in onFailure when a later page fails.
	 */
	private int curPage = 1;
	private String userID;
	private String userPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_no)
				.showImageForEmptyUri(R.drawable.img_no)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.showImageOnFail(R.drawable.img_no).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.build();

		setContentView(R.layout.collect_layout);

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		noData = (TextView) findViewById(R.id.no_Data);

		proDialog = CustomProgressDialog.createDialog(this);
		// Stays up until the first response arrives; both onSuccess and onFailure dismiss it.
		proDialog.show();

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Starts with both directions enabled; onSuccess narrows it to pull-down only once a short
		// last page shows there is nothing more.
		mPullRefreshListView.setMode(Mode.BOTH);
		mAdapter = new CollectListAdapter(this, collectListEntitys, options, animateFirstListener);
		mPullRefreshListView.setAdapter(mAdapter);
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(CollectActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull-down always restarts at page 1, which makes onSuccess clear the list
				// before adding results.
				curPage = 1;
				 SimpleDateFormat formatter  =   new SimpleDateFormat("yyyyMMddHHmmss");   
	             Date curDate =   new Date(System.currentTimeMillis());
	             String curTime = formatter.format(curDate);
				// The token is the MD5 of the concatenated user id, MD5 of the password, fixed
				// salt and 14-digit yyyyMMddHHmmss timestamp; the same timestamp string is also
				// sent as ls_timestamp.
				String token = MD5Util.getMD5Str(userID + MD5Util.getMD5Str(userPwd) + "TOKEN_SALT_PLACEHOLDER" + curTime);
				getCollectListData(userID, curPage, curTime, token);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Load the next page
				curPage++;
				 SimpleDateFormat formatter  =   new SimpleDateFormat("yyyyMMddHHmmss");   
	             Date curDate =   new Date(System.currentTimeMillis());
	             String curTime = formatter.format(curDate);
	             String token = MD5Util.getMD5Str(userID + MD5Util.getMD5Str(userPwd) + "TOKEN_SALT_PLACEHOLDER" + curTime);
				getCollectListData(userID, curPage, curTime, token);
			}
		});
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CollectActivity.this, FyDetailActivity.class);
				// Row positions are one ahead of indices in collectListEntitys, so position 1
				// reads index 0.
				intent.putExtra("docid", collectListEntitys.get(position - 1).getHy_fid());
				startActivity(intent);
			}
		});
		
		// Read after the listeners are registered; the listeners only use these values when a
		// refresh fires, and onResume runs after onCreate.
		sharedPreferences = this.getSharedPreferences("user_data", Context.MODE_PRIVATE);
		userID = sharedPreferences.getString("userName", "no_data");
		userPwd = sharedPreferences.getString("userPassword", "no_data");
		
        
	}

	@Override
	protected void onResume() {
		super.onResume();

		mPullRefreshListView.setRefreshing();
		// 加载第一页（setRefreshing()只显示刷新状态，不调用刷新监听）
		curPage = 1;
		 SimpleDateFormat formatter  =   new SimpleDateFormat("yyyyMMddHHmmss");   
        Date curDate =   new Date(System.currentTimeMillis());
        String curTime = formatter.format(curDate);
        String token = MD5Util.getMD5Str(userID + MD5Util.getMD5Str(userPwd) + "TOKEN_SALT_PLACEHOLDER" + curTime);
        // Runs on every return to this screen, so the list is reloaded from page 1 each time the
        // activity resumes.
        getCollectListData(userID, curPage, curTime, token);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		 super.onDestroy();
		 // Clears the static displayedImages collection kept by AnimateFirstDisplayListener, which
		 // outlives this activity.
		 AnimateFirstDisplayListener.displayedImages.clear();
	}

	/**
	 * 获取收藏数据
	 */
	private void getCollectListData(String uid, int page, String timestamp, String token) {
		RequestParams params = new RequestParams();
		params.put("ls_uid", uid);
		params.put("page", String.valueOf(page));
		// Page size is fixed at 10 here, and onSuccess uses the same 10 to decide whether another
		// page exists.
		params.put("pageSize", 10);
		params.put("ls_timestamp", timestamp);
		params.put("ls_token", token);
		String url = "http://www.app-server.example:81/Collection/GetCollection";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				proDialog.dismiss();
				// Only pages beyond 1 are rolled back, so page 1 never drops to 0.
				if (curPage > 1) {
					curPage--;// 这一页没取到，下次上拉再取
				}
				// Items from earlier pages stay visible on failure; the empty-state text appears
				// only when nothing has been loaded at all.
				if (collectListEntitys.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				}
				mPullRefreshListView.onRefreshComplete();
				Toast toast = Toast.makeText(CollectActivity.this, getString(R.string.net_fail), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
				proDialog.dismiss();
				
				// Page 1 replaces the list and later pages append; curPage is read when the
				// response arrives, so it reflects the latest refresh or pull-up.
				if (curPage == 1) {
					collectListEntitys.clear();
				}
				
				Gson gson = new Gson();
				Type listType = new TypeToken<LinkedList<CollectListEntity>>() {}.getType();
				// The body is decoded with the platform default charset and parsed as a JSON array
				// of CollectListEntity.
				LinkedList<CollectListEntity> myCollectListEntity = gson.fromJson(new String(responseBody), listType);
				for (Iterator<CollectListEntity> it = myCollectListEntity.iterator(); it.hasNext();) {
					CollectListEntity collectListEntity = it.next();
					collectListEntitys.add(collectListEntity);
				}
				mAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();

				// The count is of loaded items, not a server total; after two full pages it reads
				// 20.
				title.setText("我的收藏（" + collectListEntitys.size() + "）");
				if (collectListEntitys.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				} else {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
					// Fewer items than curPage*10 means the last page came back short, so pull-up
					// is switched off: with curPage 2 and 14 items, 14 < 20 gives PULL_FROM_START;
					// with 20 items both directions stay on.
					if (collectListEntitys.size() < (curPage * 10)) {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					} else {
						mPullRefreshListView.setMode(Mode.BOTH);
					}
				}
			}
		});

	}

}
