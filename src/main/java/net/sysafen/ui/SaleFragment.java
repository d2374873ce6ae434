/*
 * Shows the logged-in user's viewing records as a paged pull-to-refresh list fetched over HTTP,
 * and lets each row open an add-time screen or delete its record. onResume reads the stored
 * credentials, switches between the login prompt and the list, and loads page 1; pull-down reloads
 * page 1 and pull-up asks for the next page. Each request carries a timestamp and an MD5 token
 * built from the user ID, the MD5 of the password, a fixed string and that timestamp. Responses
 * fill lookListEntitys, which backs the adapter, and curPage together with the page size of 3
 * decides whether pulling up stays enabled.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
import net.sysafen.enity.ResultEntity;
import net.sysafen.ui.adapter.LookListAdapter;
import net.sysafen.util.MD5Util;
import net.sysafen.widget.AnimateFirstDisplayListener;
import net.sysafen.widget.CustomProgressDialog;

import org.apache.http.Header;

/**
 * Also handles the login button in the no-login panel through onClick.
 */
public class SaleFragment extends Fragment implements View.OnClickListener {
    //设置下拉刷新
    private PullToRefreshListView mPullRefreshListView;
    /**
     * 1-based number of the last page requested: pull-down and onResume set it to 1, pull-up
     * increments it before the request, and a failed request steps it back.
     */
    private int curPage = 1;
    private TextView noData;
    private LookListAdapter mAdapter;
    /**
     * Passed to the adapter in onActivityCreated and then changed in place (clear/add) followed by
     * notifyDataSetChanged; row clicks index into it by position.
     */
    private List<LookListEntity> lookListEntitys = new ArrayList<LookListEntity>();
    /**
     * Created lazily in onResume and reused; delLookData shows it without a null check, so it
     * depends on onResume having run with a stored user.
     */
    private CustomProgressDialog proDialog = null;
    private SharedPreferences sharedPreferences = null;//个人偏好存储
    /**
     * Read from preferences on every onResume; both hold "no_data" when nothing is stored, and
     * they feed each request's token.
     */
    private String userID, userPwd;
    private LinearLayout noLogin;
    private Button login;

    /**
     * Kept for the fragment's lifetime, so the widgets found below are looked up once.
     */
    private View layoutView;//自定义View，防止View重复加载

    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every state (loading, empty URI, failure) shows the same placeholder; RGB_565 uses 2
        // bytes per pixel instead of 4 for ARGB_8888, and images are cached both in memory and on
        // disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_no) // resource or drawable
                .showImageForEmptyUri(R.drawable.img_no) // resource or drawable
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .showImageOnFail(R.drawable.img_no) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflated only on the first call; later calls return the same view with its widgets and
        // listeners already set.
        if (layoutView == null) {
            layoutView = inflater.inflate(R.layout.fragment_sale, null);
            noLogin = (LinearLayout) layoutView.findViewById(R.id.no_login);
            noData = (TextView) layoutView.findViewById(R.id.no_Data);
            login = (Button) layoutView.findViewById(R.id.login);
            login.setOnClickListener(this);
            mPullRefreshListView = (PullToRefreshListView) layoutView.findViewById(R.id.pull_refresh_list);
        }

        // A view can have only one parent, so it is detached from the container of a previous
        // onCreateView before being returned again.
        ViewGroup parent = (ViewGroup) layoutView.getParent();
        if (parent != null) {
            parent.removeView(layoutView);
        }

        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //设置LISTVIEW
        mAdapter = new LookListAdapter(getActivity(), lookListEntitys, options, animateFirstListener, mListener);// this.getActivity()自适应Fragment
        mPullRefreshListView.setAdapter(mAdapter);
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Shows the time of this pull in the header as its last-updated text.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Page 1 makes onSuccess clear the list, so a pull-down replaces the contents
                // rather than appending.
                curPage = 1;

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = new Date(System.currentTimeMillis());
                String timeStamp = sdf.format(date);
                // Token = MD5(userID + MD5(userPwd) + fixed string + timeStamp), where timeStamp
                // is the 14-digit local time sent alongside it; it is recomputed per request so it
                // matches that request's timestamp.
                String md5Token = MD5Util.getMD5Str(userID + MD5Util.getMD5Str(userPwd) + "zwuhy" + timeStamp);

                getLookListData(userID, "0", curPage, timeStamp, md5Token);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request; onFailure steps it back so the same page is asked
                // for on the next pull.
                curPage++;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = new Date(System.currentTimeMillis());
                String timeStamp = sdf.format(date);
                String md5Token = MD5Util.getMD5Str(userID + MD5Util.getMD5Str(userPwd) + "zwuhy" + timeStamp);

                // State "0" is the only value this fragment sends.
                getLookListData(userID, "0", curPage, timeStamp, md5Token);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared through the class itself, so it is a static collection shared by every user of
        // the listener.
        AnimateFirstDisplayListener.displayedImages.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Receives clicks on row buttons from the adapter; position indexes lookListEntitys.
     */
    private LookListAdapter.MyClickListener mListener = new LookListAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View view) {
            switch (view.getId()) {
                case R.id.add_time:
                    Intent addTime = new Intent(getActivity(), LookAddTimeActivity.class);
                    // The entry's hy_fid is sent under the "docid" extra.
                    addTime.putExtra("docid", lookListEntitys.get(position).getHy_fid());
                    startActivity(addTime);
                    break;
                case R.id.del:
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date date = new Date(System.currentTimeMillis());
                    String timeStamp = sdf.format(date);
                    String md5Token = MD5Util.getMD5Str(userID + MD5Util.getMD5Str(userPwd) +
                            "zwuhy" + timeStamp);
                    // Deletes by the entry's id; on success delLookData reloads page 1.
                    delLookData(userID, lookListEntitys.get(position).getId(),timeStamp, md5Token);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so credentials saved elsewhere, for example after LoginActivity,
        // take effect on return.
        sharedPreferences = getActivity().getSharedPreferences("user_data", Context.MODE_PRIVATE);
        //以键值对的格式存储数据
        userID = sharedPreferences.getString("userName", "no_data");
        userPwd = sharedPreferences.getString("userPassword", "no_data");
        // "no_data" is the default returned when no user name is stored, so it marks a user who is
        // not logged in.
        if (userID.equals("no_data")) {
            noLogin.setVisibility(View.VISIBLE);
            mPullRefreshListView.setVisibility(View.GONE);
        } else {
            noLogin.setVisibility(View.GONE);
            mPullRefreshListView.setVisibility(View.VISIBLE);

            if (proDialog == null)//每次回到页面都用同一个对话框，前一个请求结束时能关掉它
                proDialog = CustomProgressDialog.createDialog(getActivity());
            // Touching outside cannot dismiss it; only a response callback closes it.
            proDialog.setCanceledOnTouchOutside(false);
            proDialog.show();

            // Re-enables pull-up, which onSuccess may have switched off after a short last page.
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date(System.currentTimeMillis());
            String timeStamp = sdf.format(date);
            String md5Token = MD5Util.getMD5Str(userID + MD5Util.getMD5Str(userPwd) + "zwuhy" + timeStamp);

            curPage = 1;//回到页面时从第一页重新取（否则上拉过的页会再追加一次）
            getLookListData(userID, "0", curPage, timeStamp, md5Token);
        }
    }

    /**
     * 获取看房列表数据
     */
    private void getLookListData(String uid, String type, int page, String timeStamp, String token) {
        RequestParams params = new RequestParams();
        // Parameter names must match the server's; "page" is sent as a string and pageSize as the
        // number 3.
        params.put("ls_uid", uid);
        params.put("ls_state", type);
        params.put("page", String.valueOf(page));
        // The 3 here must match the 3 in onSuccess's last-page check.
        params.put("pageSize", 3);
        params.put("ls_timestamp", timeStamp);
        params.put("ls_token", token);

        String url = "http://www.office-app.example:81/Ykqd/GetYkqd";

        AsyncHttpClient client = new AsyncHttpClient();
        // The callbacks touch views directly; with default settings this client delivers them on
        // the thread that issued the request.
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                proDialog.dismiss();
                // Checks the field, not the page argument, so a pull that changes curPage while
                // this request is pending changes the outcome.
                if (curPage == 1)
                    lookListEntitys.clear();
                Gson gson = new Gson();

                Type listType = new TypeToken<LinkedList<LookListEntity>>() {
                }.getType();
                // The body is parsed as a JSON array of entries; each is appended in response
                // order.
                LinkedList<LookListEntity> mylookListEntity = gson.fromJson(new String(responseBody), listType);
                Iterator<LookListEntity> iterator = mylookListEntity.iterator();
                while (iterator.hasNext()) {
                    LookListEntity lookListEntity = iterator.next();
                    lookListEntitys.add(lookListEntity);
                }
                mAdapter.notifyDataSetChanged();
                // Ends the pull animation for both pull directions and for the load started from
                // onResume.
                mPullRefreshListView.onRefreshComplete();
                // An empty list after the update hides the list and shows noData.
                if (lookListEntitys.size() == 0) {//添加无数据情况设置
                    mPullRefreshListView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                } else {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                    // Example: on page 2, 5 rows (< 2 × 3 = 6) means the last page was short, so
                    // only pull-down stays; 6 rows keeps both.
                    if (lookListEntitys.size() < curPage * 3) {//3为每页行数
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() == null) return;//界面已关闭
                proDialog.dismiss();
                // Page 1 is never stepped back below 1.
                if (curPage > 1)
                    curPage--;//这一页没取到，下次上拉再取
                // The list keeps its previous rows; only the pull state is reset and a toast is
                // shown.
                mPullRefreshListView.onRefreshComplete();

                Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                        getString(R.string.net_fail), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * 删除客源信息
     */
    private void delLookData(String uid, String id, String timeStamp, String token) {
        // Shows the dialog before the request; both callbacks dismiss it unless the activity is
        // gone.
        proDialog.show();
        RequestParams params = new RequestParams();
        params.put("ls_uid", uid);
        params.put("ls_id", id);
        params.put("ls_token", token);
        params.put("ls_timestamp", timeStamp);

        // Same host as the list endpoint; deletion also goes out as a GET with the query
        // parameters above.
        String url = "http://www.office-app.example:81/Ykqd/DelKf";

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (getActivity() == null) return;//界面已关闭
                proDialog.dismiss();
                Gson gson = new Gson();
                // The body is one JSON object; isResult() tells whether the server deleted the
                // record.
                ResultEntity result = gson.fromJson(new String(responseBody), new TypeToken<ResultEntity>() {
                }.getType());
                if (result.isResult()) {
                    Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                            "删除成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // The list itself is unchanged at this point; the removed row disappears when
                    // page 1 comes back and replaces the contents.
                    mAdapter.notifyDataSetChanged();
                    mPullRefreshListView.setRefreshing();//刷新页面
                    curPage = 1;//setRefreshing()只显示刷新状态，不调用刷新监听：在这里重新取第一页
                    // Reuses the timestamp and token that were sent with the delete request.
                    getLookListData(uid, "0", curPage, timeStamp, token);
                } else {
                    Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                            "删除失败", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    // On a false result the list is left as it is and no reload is made.
                    toast.show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() == null) return;//界面已关闭
                // Network failure leaves the list and curPage as they were.
                proDialog.dismiss();

                Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                        getString(R.string.net_fail), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

}
