/*
 * Hosts a top tab bar with a map tab (MapFragment) and a list tab (ListFragment). Above the tabs
 * is a header that shows either a title and search button or the current search text with a clear
 * button. An ACTION_SEARCH broadcast switches the header to the search text, and clear switches it
 * back. The tabs use the child fragment manager, so they belong to this fragment.
 */
package net.sysafen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import net.sysafen.R;

public class RentFragment extends Fragment implements View.OnClickListener {
	private FragmentTabHost mTabHost;
	private View layoutView;
	private Button search;
	private EditText searchResult;
	private TextView title;
	private TextView clear;
	/**
	 * Action of the broadcast that shows a search result; the intent must carry a searchResult
	 * string extra.
	 */
	public static final String ACTION_SEARCH="ACTION_SEARCH";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout and tabs are built only once; on later calls the same view is detached from
		// its old parent and returned again.
		if (layoutView == null) {
			layoutView = inflater.inflate(R.layout.fragment_top_tab, container,
					false);
			search = (Button) layoutView.findViewById(R.id.search);
			searchResult=(EditText)layoutView.findViewById(R.id.search_result);
			title=(TextView)layoutView.findViewById(R.id.title);
			clear=(TextView)layoutView.findViewById(R.id.clear);
			search.setOnClickListener(this);
			clear.setOnClickListener(this);
			mTabHost = (FragmentTabHost) layoutView
					.findViewById(android.R.id.tabhost);
			mTabHost.setup(getActivity(), getChildFragmentManager(),
					R.id.realtabcontent);

			View indicator = getTabItemView(getActivity()
					.getApplicationContext(),R.drawable.selector_map);
			// The tags are the tab names; each indicator is a separately inflated view with its
			// own icon selector.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec("地图").setIndicator(indicator);
			mTabHost.addTab(tabSpec, MapFragment.class, null);
			
			indicator = getTabItemView(getActivity()
					.getApplicationContext(),R.drawable.selector_list);
			tabSpec = mTabHost.newTabSpec("列表").setIndicator(indicator);
			mTabHost.addTab(tabSpec, ListFragment.class, null);
		}
		ViewGroup parent = (ViewGroup) layoutView.getParent();
		if (parent != null) {
			parent.removeView(layoutView);
		}
		return layoutView;
	}
	
	BroadcastReceiver receiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Hides the title and search button, then shows the text field and clear button and
			// fills the field from the extra; an intent without extras throws here.
			if(ACTION_SEARCH.equals(intent.getAction())){
				title.setVisibility(View.GONE);
				search.setVisibility(View.GONE);
				searchResult.setVisibility(View.VISIBLE);
				clear.setVisibility(View.VISIBLE);
				searchResult.setText(intent.getExtras().getString("searchResult"));
			}
		}
	};
	
	@Override
	public void onStart() {
		// The receiver is registered on the activity each time this fragment starts.
		IntentFilter filter=new IntentFilter();
		filter.addAction(ACTION_SEARCH);
		getActivity().registerReceiver(receiver,filter);
		super.onStart();
	}
	
	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	/**
	 * Inflates one tab indicator and sets its icon from the given drawable ID, which is a state
	 * selector for both tabs.
	 */
	public View getTabItemView(Context context, int imgID) {
		RelativeLayout view = (RelativeLayout) ((LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
		R.layout.rent_top_tab_item, null);
		ImageView iv = (ImageView) view.findViewById(R.id.tag_icon);
		iv.setImageResource(imgID);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.clear:
				// Restores the default header and empties the search text.
				title.setVisibility(View.VISIBLE);
				search.setVisibility(View.VISIBLE);
				searchResult.setVisibility(View.GONE);
				clear.setVisibility(View.GONE);
				searchResult.setText("");
				break;
			case R.id.search:
				// Opens SearchActivity, using the application context to build the intent.
				Intent intent=new Intent(getActivity().getApplicationContext(),SearchActivity.class);
				startActivity(intent);
				break;
		}
	}
}
