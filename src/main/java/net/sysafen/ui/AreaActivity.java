/*
 * Two-level area picker. The left list holds top-level categories fetched once in onCreate.
 * Tapping a left item fetches its subcategories into the right list. Tapping a subcategory returns
 * its name to the caller as the "searchResult" extra with result code 1, then finishes. The
 * SearchAdapters hold the same ArrayLists this class fills, so the fetch callbacks change those
 * lists in place and call notifyDataSetChanged. A single progress dialog is shown before each
 * request and dismissed in both callbacks.
 */
package net.sysafen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.sysafen.R;
import net.sysafen.enity.SortEntity;
import net.sysafen.ui.adapter.SearchAdapter;
import net.sysafen.widget.CustomProgressDialog;

import org.apache.http.Header;

//地区板块类型

public class AreaActivity extends Activity implements View.OnClickListener{

	private Button back;
	private ListView leftListView;
	private ListView rightListView; 
	private SearchAdapter leftAdapter;
	private SearchAdapter rightAdapter;
	private CustomProgressDialog proDialog=null;
	/**
	 * These list objects are the adapters' data, so they must be changed in place and never
	 * reassigned, or the adapters would keep showing the old lists.
	 */
	private List<SortEntity> leftSortData=new ArrayList<SortEntity>();
	private List<SortEntity> rightSortData=new ArrayList<SortEntity>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_layout);
		
		back=(Button)findViewById(R.id.back);
		leftListView=(ListView)findViewById(R.id.left_list);
		rightListView=(ListView)findViewById(R.id.right_list);
		back.setOnClickListener(this);
		// The dialog is shown before the first request and stays up until that request's callback
		// dismisses it.
		proDialog = CustomProgressDialog.createDialog(this);
		proDialog.setCanceledOnTouchOutside(false);
		proDialog.show();
		
		// The request is asynchronous, so the adapter created next starts empty and refreshes when
		// the response arrives. AsyncHttpClient delivers callbacks on the looper thread that made
		// the request, here the main thread.
		getLeftSortData("Area1");
		leftAdapter=new SearchAdapter(this,leftSortData);
		leftListView.setAdapter(leftAdapter);
		
		rightAdapter=new SearchAdapter(this,rightSortData);
		rightListView.setAdapter(rightAdapter);
		
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped category's CID becomes the ls_cid parameter of the subcategory
				// request.
				getRightSortData(leftSortData.get(position).getCID());
			}
		});
		
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(AreaActivity.this,SearchActivity.class);
				intent.putExtra("searchResult",rightSortData.get(position).getHy_cname());
				// setResult hands this intent back to whichever activity started this one for a
				// result; the class named in it plays no part in delivery.
				setResult(1, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	
	/*
	 * 功能：获取大类
	 */
	private void getLeftSortData(String type){
		// Only "Area1" is passed in this file; for any type other than the three handled, url
		// stays null.
		String url = null;
		if(type.equals("Area1")){
			url="http://www.listing-site.example:81/Code/Area1";
		}else if(type.equals("Fwqk")){
			url="http://www.listing-site.example:81/Code/Fwqk";
		}else if(type.equals("Mj")){
			url="http://www.listing-site.example:81/Code/Mj";
		}
		
		AsyncHttpClient client=new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				Gson gson=new Gson();
				proDialog.dismiss();
				Type listType = new TypeToken<LinkedList<SortEntity>>(){}.getType();
				// The body is expected to be a JSON array of SortEntity objects, parsed into a
				// LinkedList via the TypeToken.
				LinkedList<SortEntity> mysortEntity = gson.fromJson(new String(responseBody), listType);
				Iterator<SortEntity> iterator = mysortEntity.iterator();
				while(iterator.hasNext()){
					SortEntity sortEntity =iterator.next();
					// Appends without clearing first, which suits a list that is loaded once from
					// onCreate.
					leftSortData.add(sortEntity);
				}
				leftAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				proDialog.dismiss();
				Toast toast = Toast.makeText(AreaActivity.this,
						getString(R.string.net_fail), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}
	
	/*
	 * 功能：获取大类下的小类
	 */
	private void getRightSortData(String cid){
		// Clearing and notifying before the request empties the right pane at once, so the old
		// subcategories are not shown while loading.
		rightSortData.clear();
		rightAdapter.notifyDataSetChanged();
		proDialog.show();
		String url="http://www.listing-site.example:81/Code/Area2?ls_cid="+cid;
		AsyncHttpClient client=new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				Gson gson=new Gson();
				proDialog.dismiss();
				Type listType = new TypeToken<LinkedList<SortEntity>>(){}.getType();
				LinkedList<SortEntity> mysortEntity = gson.fromJson(new String(responseBody), listType);
				// Cleared again because two quick taps can both be in flight; each response then
				// replaces the list rather than adding to the other's, and the later response
				// wins.
				rightSortData.clear();
				Iterator<SortEntity> iterator = mysortEntity.iterator();
				while(iterator.hasNext()){
					SortEntity sortEntity =iterator.next();
					rightSortData.add(sortEntity);
				}
				rightAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				proDialog.dismiss();
				Toast toast = Toast.makeText(AreaActivity.this,
						getString(R.string.net_fail), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}
}
