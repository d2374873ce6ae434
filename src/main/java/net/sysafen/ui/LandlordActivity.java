/*
 * Shows a two-tab top navigation for landlord entrustment and the entrustment list, with a back
 * button that finishes the activity. Each tab's literal Chinese label also serves as its tag.
 * getTabItemView inflates top_tab_item and sets the label, producing the indicator view for each
 * tab.
 */
package net.sysafen.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import net.sysafen.R;

public class LandlordActivity extends FragmentActivity {

    private FragmentTabHost mTabHost;
    private Button back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landlord_top_tab);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        back = (Button) findViewById(R.id.back);

        // Finishing returns to whichever activity is below this one in the task.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // setup has to come before the addTab calls and places each tab's fragment into
        // R.id.realtabcontent.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // The same literal is used for the tag and the label, so renaming one tab means changing
        // both strings.
        View indicator_landlord = getTabItemView(this, "房东委托");
        TabHost.TabSpec landlordTabSpec = mTabHost.newTabSpec("房东委托").setIndicator(indicator_landlord);
        mTabHost.addTab(landlordTabSpec, LandlordFragment.class, null);

        View indicator_list = getTabItemView(this, "委托列表");
        TabHost.TabSpec listTabSpec = mTabHost.newTabSpec("委托列表").setIndicator(indicator_list);
        mTabHost.addTab(listTabSpec, LandlordListFragment.class, null);

    }

    public View getTabItemView(Context context, String tab) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and returned unattached; the tab widget adds it as
        // the indicator.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.top_tab_item, null);
        // Only the text is set here, so the look of the tab comes entirely from the top_tab_item
        // layout.
        final TextView tv = (TextView) layout.findViewById(R.id.tag_icon);
        tv.setText(tab);
        return layout;
    }


}
