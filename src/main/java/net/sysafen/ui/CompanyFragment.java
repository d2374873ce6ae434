/*
 * Lists seven company service names and opens CompanyServiceActivity with the tapped name as the
 * "type" extra. The inflated view is kept and reused across onCreateView calls. The click listener
 * is attached in onActivityCreated, which runs after onCreateView has set list.
 */
package net.sysafen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.sysafen.R;

public class CompanyFragment extends Fragment{
	private View layoutView;
	private ListView list;
	/**
	 * These strings must match CompanyServiceActivity.listData exactly, because that screen finds
	 * its content by equals on the passed name.
	 */
	private String[] listData = new String[]{"1.公司注册服务", 
			"2.银行开户服务",
			"3.会计记账服务",
			"4.国际货运服务",
			"5.办公装修服务",
			"6.人事招聘服务",
			"7.科技项目申请代理服务"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(layoutView == null) {
			layoutView = inflater.inflate(R.layout.fragment_company, null);
			
			list = (ListView) layoutView.findViewById(R.id.list);
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.company_list_item, listData);
			list.setAdapter(adapter);
		}

		// A cached view may still be attached to the container from an earlier creation; removing
		// it first lets the fragment return it again.
		ViewGroup parent = (ViewGroup) layoutView.getParent();
		if(parent != null) {
			parent.removeView(layoutView);
		}
		
		return layoutView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity().getApplicationContext(), CompanyServiceActivity.class);
				intent.putExtra("type", listData[position]);
				startActivity(intent);
			}
		});
	}
}
