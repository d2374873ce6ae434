/*
 * Shows a paged list of house listings that the user narrows with three drop-down filters and a
 * search key, loading everything over HTTP and parsing it with Gson. init builds the widgets and
 * three popups, then starts loading the filter options and page 1. onActivityCreated attaches the
 * adapter and every listener, so it relies on onCreateView having built the views first. Each
 * filter pick, pull-down, clear or search resets curPage to 1 and calls getFyListData, which reads
 * the visible label texts, maps them to codes through getCID, and replaces or appends houseInfos.
 * curPage doubles as a request guard: a reply whose page no longer matches it is dropped.
 */
package net.sysafen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.sysafen.R;
import net.sysafen.enity.HouseInfo;
import net.sysafen.enity.SortEntity;
import net.sysafen.ui.adapter.FyListAdapter;
import net.sysafen.ui.adapter.SortListAdapter;
import net.sysafen.widget.AnimateFirstDisplayListener;
import net.sysafen.widget.CustomProgressDialog;

import org.apache.http.Header;

/**
 * Also the click listener for the three filter bars. Their label texts are the current filter
 * state, because getFyListData reads them back on every load.
 */
public class ListFragment extends Fragment implements View.OnClickListener{
	// 布局View
	private View layoutView;
	// PullToRefreshListView
	private PullToRefreshListView mPullRefreshListView;
	// TextView
	private TextView rent,sort,screen,noData,title,clear;
	// LinearLayout
	private LinearLayout llRent,llSort,llScreen;
	/**
	 * rentListView shows rentSort, sortListView shows defaultSort and sqListView shows sqSort,
	 * each inside the popup of the same prefix.
	 */
	private ListView rentListView,sortListView,sqListView;
	private PopupWindow rentPop,sortPop,sqPop;
	// 数据是否已全部加载
	private boolean isAll=false;
	// 当前页
	private int curPage=1;
	// 利用ArrayList保存对象
	private List<HouseInfo> houseInfos = new ArrayList<HouseInfo>();
	/**
	 * Recreated on each popup open in onClick, so it holds whichever option list was shown last.
	 */
	private SortListAdapter sortListAdapter;
	// 利用mAdapter自定义适配器
	private FyListAdapter mAdapter;
	/**
	 * Rent options, filled by getSortData("Prices"). Index 0 is the local 不限 entry with CID
	 * 00000000 and server items follow it, so a popup position indexes this list directly.
	 */
	private List<SortEntity> rentSort= new ArrayList<SortEntity>();
	/**
	 * Sort options, filled by getSortData("Fs") in the same way.
	 */
	private List<SortEntity> defaultSort= new ArrayList<SortEntity>();
	/**
	 * Screen options, filled by getSortData("Fwqk") in the same way.
	 */
	private List<SortEntity> sqSort= new ArrayList<SortEntity>();
	/**
	 * Built once in onCreate and handed to FyListAdapter for every row image.
	 */
	private  DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * One dialog shared by all loads; it is created in init and dismissed only in getFyListData's
	 * callbacks.
	 */
	private CustomProgressDialog proDialog = null;
	private EditText searchResult;
	/**
	 * Null means no search term. onResume copies the search box text in, so it becomes an empty
	 * string when the box is empty, and only the clear button sets it back to null.
	 */
	private String searchKey = null;
	private Button search;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the same placeholder while loading, for an empty URI and on failure, and decodes
		// as RGB_565 at two bytes per pixel. Images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_no)
		.showImageForEmptyUri(R.drawable.img_no)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
		
		.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
		
		.resetViewBeforeLoading(true)  

		.showImageOnFail(R.drawable.img_no)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
        .build();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 定义Fragment布局
		if (layoutView == null) {
			// The view is inflated and initialised only once. Later calls reuse the cached view,
			// so the loaded rows and the popups survive.
			layoutView = inflater.inflate(R.layout.fragment_list, container,
					false);
			// 初始化控件
			init(inflater);
		}
		// A reused view can still be attached to its previous container. Android refuses to add a
		// view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) layoutView.getParent();
		if (parent != null) {
			parent.removeView(layoutView);
		}
		return layoutView;
	}

	/**
	 * 初始化控件、弹出窗口并加载首页数据
	 * @param inflater
	 */
	private void init(LayoutInflater inflater){
		// Shown before the first load; it stays up until a getFyListData callback for page 1
		// dismisses it.
		proDialog = CustomProgressDialog.createDialog(getActivity());
		proDialog.setCanceledOnTouchOutside(false);
		proDialog.show();
		mPullRefreshListView = (PullToRefreshListView) layoutView.findViewById(R.id.pull_refresh_list);
		noData = (TextView) layoutView.findViewById(R.id.no_Data);
		
		// BOTH allows pull-down refresh and pull-up paging. getFyListData narrows this to
		// PULL_FROM_START once the last page has arrived.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);   
	
		// The arguments (false, true) select only the end layouts, so these labels apply to the
		// pull-up gesture.
		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);   
		
		endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示   
		endLabels.setRefreshingLabel("正在载入...");// 刷新时   
		endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示   
		
		sort = (TextView) layoutView.findViewById(R.id.sort);
		rent = (TextView)layoutView.findViewById(R.id.rent);
		screen = (TextView)layoutView.findViewById(R.id.screen);
		
		llSort =  (LinearLayout) layoutView.findViewById(R.id.ll_sort); 
		llSort.setOnClickListener(this);
		
		llScreen =  (LinearLayout) layoutView.findViewById(R.id.ll_screen); 
		llScreen.setOnClickListener(this);
		
		llRent =  (LinearLayout) layoutView.findViewById(R.id.ll_rent); 
		llRent.setOnClickListener(this);
		
		// Each popup gets its own inflated pop_layout, full width and 400 pixels high, focusable
		// and with a white background.
		View rentView = inflater.inflate(R.layout.pop_layout, null);
		rentListView = (ListView) rentView.findViewById(R.id.sort);
		rentPop = new PopupWindow(rentView,LinearLayout.LayoutParams.FILL_PARENT,400,false);
		rentPop.setOutsideTouchable(false);
		rentPop.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.WHITE);
		rentPop.setBackgroundDrawable(dw);
		
		View sortView = inflater.inflate(R.layout.pop_layout, null);
		sortListView = (ListView) sortView.findViewById(R.id.sort);
		sortPop = new PopupWindow(sortView,LinearLayout.LayoutParams.FILL_PARENT,400,false);
		sortPop.setOutsideTouchable(false);
		sortPop.setFocusable(true);
		ColorDrawable sortDw = new ColorDrawable(Color.WHITE);
		sortPop.setBackgroundDrawable(sortDw);
		
		View sqView = inflater.inflate(R.layout.pop_layout, null);
		sqListView = (ListView) sqView.findViewById(R.id.sort);
		sqPop = new PopupWindow(sqView,LinearLayout.LayoutParams.FILL_PARENT,400,false);
		sqPop.setOutsideTouchable(false);
		sqPop.setFocusable(true);
		ColorDrawable sqDw = new ColorDrawable(Color.WHITE);
		sqPop.setBackgroundDrawable(sqDw);
		
		
		// 获取分类信息
		getSortData("Fs");
		getSortData("Prices");
		getSortData("Fwqk");

		getFyListData(curPage,rent.getText().toString(),sort.getText().toString(),screen.getText().toString(),searchKey);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// The adapter holds houseInfos itself, so getFyListData changes that list in place and
		// then only calls notifyDataSetChanged.
		mAdapter = new FyListAdapter(getActivity(), houseInfos, options, animateFirstListener);
		mPullRefreshListView.setAdapter(mAdapter);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> listViewPullToRefreshBase) {
						// Stamps the header with the current date and time as its last-updated
						// label before page 1 is reloaded.
						String label = DateUtils.formatDateTime(getActivity()
								.getApplicationContext(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						listViewPullToRefreshBase.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Resetting to 1 makes the success callback clear houseInfos instead of
						// appending, and makes pending replies for higher pages stale.
						curPage=1;
						getFyListData(curPage,rent.getText().toString(),sort.getText().toString(),screen.getText().toString(),searchKey);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> listViewPullToRefreshBase) {
						// 加载下一页
						curPage++;
						// curPage was incremented first, so this asks for the next page. If the
						// request fails, onFailure steps curPage back.
						getFyListData(curPage,rent.getText().toString(),sort.getText().toString(),screen.getText().toString(),searchKey);
						
		
					}

				});
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// isAll is set when the last page came back short. Pull-up is disabled at that
				// point, so this toast is what tells the user the list has ended.
				if(isAll){
					Toast toast=Toast.makeText(getActivity().getApplicationContext(), "数据已全部加载", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The pull-to-refresh list puts a header row at position 0, so position minus one
				// indexes houseInfos. For example, tapping the first listing gives position 1 and
				// houseInfos.get(0).
				Intent intent=new Intent(getActivity(),FyDetailActivity.class);
				// 列表头部占一个位置，所以下标减一
				intent.putExtra("docid", houseInfos.get(position-1).getId());
				startActivity(intent);
			}
		});
		
		rentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				proDialog.show();
				// Changing the label is what changes the filter: getFyListData reads this text
				// back and maps it to a CID through rentSort.
				rent.setText(rentSort.get(position).getHy_cname());
				rentPop.dismiss();
				curPage=1;
				getFyListData(curPage,rent.getText().toString(),sort.getText().toString(),screen.getText().toString(),searchKey);
			}
		});
		
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				proDialog.show();
				// The chosen sort name becomes the label and is later mapped back through
				// defaultSort.
				sort.setText(defaultSort.get(position).getHy_cname());
				sortPop.dismiss();
				curPage=1;
				getFyListData(curPage,rent.getText().toString(),sort.getText().toString(),screen.getText().toString(),searchKey);
			}
		});
		
		sqListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				proDialog.show();
				// The chosen screen name becomes the label and is later mapped back through
				// sqSort.
				screen.setText(sqSort.get(position).getHy_cname());
				sqPop.dismiss();
				curPage=1;
				getFyListData(curPage,rent.getText().toString(),sort.getText().toString(),screen.getText().toString(),searchKey);
			}
		});
		// These views live in the hosting activity's layout, not in this fragment's, so they are
		// looked up through getActivity once the activity has been created.
		clear = (TextView) getActivity().findViewById(R.id.clear);
		title = (TextView) getActivity().findViewById(R.id.title);
		search = (Button) getActivity().findViewById(R.id.search);
		searchResult = (EditText) getActivity().findViewById(R.id.search_result);
		clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				proDialog.show();
				curPage=1;
				// With a null key, getFyListData leaves ls_key out of the request altogether.
				searchKey=null;
				getFyListData(curPage,rent.getText().toString(),sort.getText().toString(),screen.getText().toString(),searchKey);
				//恢复顶部搜索区域
				title.setVisibility(View.VISIBLE);
				// Restores the header: title and search button visible, the search box and the
				// clear button hidden and emptied.
				search.setVisibility(View.VISIBLE);
				searchResult.setVisibility(View.GONE);
				clear.setVisibility(View.GONE);
				searchResult.setText("");
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//注销广播并清除已显示图片记录
		getActivity().unregisterReceiver(receiver);
		AnimateFirstDisplayListener.displayedImages.clear();
	}

	@Override
	public void onStart() {
		// Listens for the clearMemoryCache action, so another component can make this list drop
		// its in-memory images.
		IntentFilter filter = new IntentFilter();
		filter.addAction("clearMemoryCache");
		getActivity().registerReceiver(receiver, filter);
		super.onStart();
	}
	BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("clearMemoryCache".equals(intent.getAction())) {
				Log.i("cachelog", "清除内存");
				// Clears only the memory cache; the disk caching set up in onCreate is left as it
				// is.
				mAdapter.getImageLoader().clearMemoryCache();
			}
		}
	};
	@Override
	public void onResume() {
		
		super.onResume();
		// This local shadows the field of the same name. A non-empty box starts a fresh page-1
		// search on every resume. An empty box triggers no load but leaves searchKey as an empty
		// string.
		EditText searchResult = (EditText) getActivity().findViewById(R.id.search_result);
		searchKey=searchResult.getText().toString();
		if(searchKey.length()!=0){
			curPage=1;
			proDialog.show();
			getFyListData(curPage,rent.getText().toString(),sort.getText().toString(),screen.getText().toString(),searchKey);
		}
	}

	//监听click事件
	@Override
	public void onClick(View v) {
		
		// Each open builds a new SortListAdapter over the current option list, so options that
		// arrived after an earlier open are shown.
		switch (v.getId()) {
		case R.id.ll_rent:
			sortListAdapter = new SortListAdapter(getActivity(),rentSort);
			rentListView.setAdapter(sortListAdapter);
			rentPop.showAsDropDown(llRent);
			break;
		case R.id.ll_sort:
			//通过适配器将分类数据显示出来
			sortListAdapter = new SortListAdapter(getActivity(),defaultSort);
			sortListView.setAdapter(sortListAdapter);
			
			//以下拉的方式显示PopupWindow
			sortPop.showAsDropDown(llSort);
			break;
		case R.id.ll_screen:
			sortListAdapter = new SortListAdapter(getActivity(),sqSort);
			sqListView.setAdapter(sortListAdapter);
			sqPop.showAsDropDown(llScreen);
			break;
		default:
			break;
		}
	}
	
	
	/** 
	 * 获取分类数据
	 */
	private void getSortData(final String type) {
		String url = null;

		// Before each request the target list is reset to this one 不限 entry with CID 00000000, so
		// the no-filter choice sits at position 0 and server items follow it.
		SortEntity sortEntity =new SortEntity();
		sortEntity.setHy_cname("不限");
		sortEntity.setCID("00000000");
		
		if (type.equals("Prices")) {	
			rentSort.clear();
			rentSort.add(sortEntity);
			url = "http://www.rentals.example:81/Code/Prices";
		} else if (type.equals("Fs")) {
			defaultSort.clear();
			defaultSort.add(sortEntity);
			url = "http://www.rentals.example:81/Code/Fs";
		}else if (type.equals("Fwqk")) {
			sqSort.clear();
			sqSort.add(sortEntity);
			url = "http://www.rentals.example:81/Code/Fwqk";
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Gson gson = new Gson();
						Type listType = new TypeToken<LinkedList<SortEntity>>() {
						}.getType();
						// The body is a JSON array of SortEntity. Each item is appended to the
						// list chosen by type, after the 不限 entry.
						LinkedList<SortEntity> mysortEntity = gson.fromJson(new String(
								responseBody), listType);
						Iterator<SortEntity> iterator = mysortEntity.iterator();
						while (iterator.hasNext()) {

							SortEntity sortEntity = iterator.next();
							if (type.equals("Prices")) {
								rentSort.add(sortEntity);
							} else if (type.equals("Fs")) {
								defaultSort.add(sortEntity);
							}else if (type.equals("Fwqk")) {
								sqSort.add(sortEntity);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Returns when the fragment is detached: getActivity is null then, and
						// getString would throw.
						if(getActivity()==null) return;//界面已关闭
						Toast toast=Toast.makeText(getActivity().getApplicationContext(), getString(R.string.net_fail), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					
					}
				});
	}

	
	/**
	 * 获取分页数据
	 * @param pageNum
	 * @param rentStr
	 * @param sortStr
	 * @param screenStr
	 * @param key
	 */
	private void getFyListData(int pageNum,String rentStr,String sortStr,String screenStr,String key) {

		// The page size is fixed at 20, and the same 20 is used in onSuccess to detect the last
		// page.
		RequestParams params= new RequestParams();
		params.put("page", String.valueOf(pageNum));
		params.put("pageSize", 20);
		// The placeholder label or 不限 means no filter, so the parameter is omitted. Any other
		// label is mapped to its code through getCID on the matching option list.
		if(rentStr.equals("租金")||rentStr.equals("不限")){
			
		}else{
			
			params.put("ls_zj", getCID(rentStr, rentSort));
		}
		if(sortStr.equals("默认排序")||sortStr.equals("不限")){
			
		}else{
			
			params.put("ls_fs", getCID(sortStr, defaultSort));
		}
		if(screenStr.equals("筛选")||screenStr.equals("不限")){
			
		}else{
			
			params.put("ls_lx", getCID(screenStr, sqSort));
		}
		// Only null omits ls_key; an empty string is still sent.
		if(key!=null){
			
			params.put("ls_key",key);
		}

		String url = "http://www.rentals.example:81/Office/List";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params,
				new AsyncHttpResponseHandler() {
			
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A reply counts only while its page is still curPage. For example,
						// pulling up to page 3 and then pulling down resets curPage to 1, so a
						// late page-3 reply is ignored.
						if(getActivity()==null||pageNum!=curPage) return;//界面已关闭，或已换了新的请求
						proDialog.dismiss();
						// Stepping back keeps curPage on the last page actually loaded, so the
						// next pull-up asks for the failed page again. Page 1 stays at 1.
						if(curPage>1){
							curPage--;//这一页没取到，下次上拉再取
						}
						// The empty view appears only when nothing is loaded; rows already shown
						// stay visible after a failed page.
						if(houseInfos.size()==0){
							mPullRefreshListView.setVisibility(View.GONE);
							noData.setVisibility(View.VISIBLE);
						}

						// Ends the pull animation so the list accepts another pull.
						mPullRefreshListView.onRefreshComplete();
						Toast toast=Toast.makeText(getActivity().getApplicationContext(), getString(R.string.net_fail), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

						
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						
						// Same staleness check as in onFailure, but here there is no check for a
						// detached activity.
						if(pageNum!=curPage) return;//已换了新的请求
						proDialog.dismiss();
						// Page 1 replaces the whole list; any later page appends to it.
						if(curPage==1){
							
							houseInfos.clear();
						}
						Gson gson = new Gson();
						Type listType = new TypeToken<LinkedList<HouseInfo>>() {
						}.getType();
						LinkedList<HouseInfo> myhouseInfo = gson.fromJson(new String(
								responseBody), listType);
						Iterator<HouseInfo> iterator = myhouseInfo.iterator();
						while (iterator.hasNext()) {

							HouseInfo houseInfo = iterator.next();

						
							houseInfos.add(houseInfo);
						}
						mAdapter.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();
						//数据判断
						if (houseInfos.size() == 0) {
							mPullRefreshListView.setVisibility(View.GONE);
							noData.setVisibility(View.VISIBLE);
						} else {
							mPullRefreshListView.setVisibility(View.VISIBLE);
							noData.setVisibility(View.GONE);
							// Full pages fill exactly curPage*20 rows, so fewer rows means the
							// end. For example, on page 2 with 20+13=33 rows, 33<40 sets isAll and
							// allows only pull-down. A final page of exactly 20 rows is detected
							// only when the next pull returns nothing.
							if(houseInfos.size() < curPage * 20){
								mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); 
								isAll=true;
								
							}else{
								mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH); 
								isAll=false;
							}
						}
					}
				});
	}
	
	/**
	 * 获取CID
	 * @param content
	 * @param lists
	 * @return
	 */
	private String getCID(String content,List<SortEntity> lists){
		
		// Linear search by display name. It returns the CID of the first matching option, or null
		// when none matches, for example before that option list has loaded.
		String CID=null;
		for(int i=0;i<lists.size();i++){
			
			if(lists.get(i).getHy_cname().equals(content)){
				
				CID=lists.get(i).getCID();
				break;
			}
		}
		return CID;
	}

}
