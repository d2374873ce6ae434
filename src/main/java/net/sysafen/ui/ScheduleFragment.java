/*
 * Shows a titled screen with a FragmentTabHost holding two tabs, both backed by ScheduledFragment
 * with no arguments. The whole view is built once and reused on later onCreateView calls.
 */
package net.sysafen.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import net.sysafen.R;

public class ScheduleFragment extends Fragment{
    private FragmentTabHost mTabHost;
    /**
     * Built on the first onCreateView and returned again on later calls.
     */
    private View layoutView;//自定义View，防止View重复加载
    private TextView title;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        if (layoutView == null) {
            layoutView = inflater.inflate(R.layout.schedule_top_tab, null);
            title = (TextView)layoutView.findViewById(R.id.title);
            title.setText("看房日程");
            mTabHost = (FragmentTabHost) layoutView.findViewById(android.R.id.tabhost);
            // setup must run before addTab; the child fragment manager makes the tab fragments
            // children of this fragment, shown in realtabcontent.
            mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

            View tabIndicator=getTabItemView(getActivity().getApplicationContext(), "待排");
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec("待排").setIndicator(tabIndicator);
            // Both tabs pass null arguments, so they are told apart only by their tab tags.
            mTabHost.addTab(tabSpec, ScheduledFragment.class, null);

            tabIndicator=getTabItemView(getActivity().getApplicationContext(), "已排");
            TabHost.TabSpec tabSpec2 = mTabHost.newTabSpec("已排").setIndicator(tabIndicator);//必须不同
            mTabHost.addTab(tabSpec2, ScheduledFragment.class, null);
        }

        // Detached from any earlier container because a view can have only one parent.
        ViewGroup parent = (ViewGroup) layoutView.getParent();
        if (parent != null) {
            parent.removeView(layoutView);
        }

        return layoutView;
    }

    /**
     * Inflates a top_tab_item layout and puts the tab's text into its tag_icon TextView, giving a
     * fresh view per call.
     */
    public View getTabItemView(Context context, String tab) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout view = (RelativeLayout) inflater.inflate(
                R.layout.top_tab_item, null);

        TextView textView = (TextView) view.findViewById(R.id.tag_icon);
        textView.setText(tab);
        return view;
    }

}
