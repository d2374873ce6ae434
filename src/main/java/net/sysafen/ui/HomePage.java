/*
 * Builds the home screen as a five-tab bottom navigation on a FragmentTabHost, where each tab's
 * indicator comes from TabHostTabIndicatorView and its tag from a string resource. An intent
 * carrying a "tab" extra opens on the third tab. The back key is routed into a two-press exit: the
 * first press sets isExit, shows a toast and posts a delayed message whose handler clears the
 * flag, and a second press inside that window leaves to the launcher and ends the process.
 * setCurrentTabWithAnim switches tabs by tag with a slide whose direction follows the index order.
 */
package net.sysafen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;
import android.widget.Toast;

import net.sysafen.R;
import net.sysafen.base.TabHostTabIndicatorView;

/**
 * 主页容器Activity
 */
public class HomePage extends FragmentActivity {

    private FragmentTabHost mTabHost;

    /**
     * 是否退出
     */
    private boolean isExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_tab);
        //实例化TabHost 对象，得到TabHost
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab call; it ties the host to the fragment manager and to
        // the container R.id.realtabcontent, where the selected tab's fragment is shown.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        //Tab按钮添加文字
        View indicator_rent = TabHostTabIndicatorView.getTabItemView(this, getString(R.string.tag_rent), R.drawable.selector_tab_rent);
        // The same string is the tag and the label, so the five labels must differ for lookups by
        // tag to find each tab.
        TabHost.TabSpec rentTabSpec = mTabHost.newTabSpec(getString(R.string.tag_rent)).setIndicator(indicator_rent);// 添加 第一个标签页
        mTabHost.addTab(rentTabSpec, RentFragment.class, null);

        View indicator_company = TabHostTabIndicatorView.getTabItemView(this, getString(R.string.tag_company), R.drawable.selector_tab_company);
        TabHost.TabSpec companyTabSpec = mTabHost.newTabSpec(getString(R.string.tag_company)).setIndicator(indicator_company);
        mTabHost.addTab(companyTabSpec, CompanyFragment.class, null);

        View indicator_sale = TabHostTabIndicatorView.getTabItemView(this, getString(R.string.tag_sale), R.drawable.selector_tab_sale);
        TabHost.TabSpec saleTabSpec = mTabHost.newTabSpec(getString(R.string.tag_sale)).setIndicator(indicator_sale);
        mTabHost.addTab(saleTabSpec, SaleFragment.class, null);

        View indicator_schedule = TabHostTabIndicatorView.getTabItemView(this, getString(R.string.tag_schedule), R.drawable.selector_tab_schedule);
        TabHost.TabSpec scheduleTabSpec = mTabHost.newTabSpec(getString(R.string.tag_schedule)).setIndicator(indicator_schedule);
        mTabHost.addTab(scheduleTabSpec, ScheduleFragment.class, null);

        View indicator_account = TabHostTabIndicatorView.getTabItemView(this, getString(R.string.tag_account), R.drawable.selector_tab_account);
        TabHost.TabSpec accountTabSpec = mTabHost.newTabSpec(getString(R.string.tag_account)).setIndicator(indicator_account);
        mTabHost.addTab(accountTabSpec, AccountFragment.class, null);

        // Any non-null "tab" value selects index 2; indices follow addTab order, so that is the
        // SaleFragment tab.
        if (getIntent().getStringExtra("tab") != null) {
            mTabHost.setCurrentTab(2);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses never reach super.onKeyDown, so its default back handling is skipped and
        // false is returned; every other key returns what super reports.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 退出程序
     */
    public void exit() {
        // At t=0 the flag is set and a clear is scheduled for t=2000 ms. A second press at t=1500
        // exits, while a press at t=2500 finds the flag cleared and shows the prompt again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                    .show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // The home intent brings the launcher to the front before System.exit(0) ends the
            // process.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            System.exit(0);
        }
    }


    /**
     * The Handler binds to the looper of the thread that builds the activity, so the flag is
     * cleared on that same thread. The message's what value is not checked, so any message resets
     * isExit.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };


    /**
     * 设置动画 按index区分方向
     *
     * @param now 当前index
     * @param next 目标index
     * @param tag 目标tab tag
     */
    private void setCurrentTabWithAnim(int now, int next, String tag) {
        // Each getCurrentView call returns whatever view is current at that moment, so the out
        // animation runs on the old view and the in animation on the new one. Equal indices take
        // the left-slide branch.
        if (now > next) {
            mTabHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
            mTabHost.setCurrentTabByTag(tag);
            mTabHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        } else {
            mTabHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
            mTabHost.setCurrentTabByTag(tag);
            mTabHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        }
    }

}
