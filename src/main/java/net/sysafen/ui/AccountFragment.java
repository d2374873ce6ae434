/*
 * Account tab that reflects the login state stored in the user_data SharedPreferences and routes
 * to the login, landlord, collection, about and phone actions. onResume re-reads the stored user
 * name and password each time the fragment resumes. When someone is logged in, it shows a progress
 * dialog, builds a time-stamped MD5 token and asks AsyncHttpClient for the collection count; the
 * callback dismisses the dialog and updates the count label. userID and sharedPreferences are only
 * set in onResume and are read by the click handlers, so those handlers rely on onResume having
 * run. The exit dialog clears the stored credentials and switches the view and userID to the
 * logged-out state without making another request.
 */
package net.sysafen.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sysafen.R;
import net.sysafen.enity.CollectCountEntity;
import net.sysafen.util.MD5Util;
import net.sysafen.widget.CustomProgressDialog;

import org.apache.http.Header;

public class AccountFragment extends Fragment implements View.OnClickListener{

	/**
	 * Inflated only once and then reused by later onCreateView calls, so the found views and their
	 * listeners carry over when the fragment's view is recreated.
	 */
	private View layoutView;
	private Button login;
	private LinearLayout landlord;
	private LinearLayout exit;
	private LinearLayout collect;
	private TextView collectCount;
	
	private LinearLayout tel;
	private LinearLayout about;
	private TextView content;
	private SharedPreferences sharedPreferences=null;
	/**
	 * Holds the stored userName, or the marker "no_data" when nobody is logged in.
	 */
	private String userID;
	private String curTime;
	private String token;
	private CustomProgressDialog proDialog=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// On later calls the cached view and fields are returned as they are, keeping their
		// current visibility and text.
		if(layoutView==null)
		{
			layoutView=inflater.inflate(R.layout.fragment_account, null);
			
			content=(TextView)layoutView.findViewById(R.id.content);
			
			login=(Button)layoutView.findViewById(R.id.login);
			login.setOnClickListener(this);
			
			exit=(LinearLayout)layoutView.findViewById(R.id.ll_exit);
			landlord=(LinearLayout)layoutView.findViewById(R.id.ll_landlord);
			landlord.setOnClickListener(this);
			exit.setOnClickListener(this);
			
			tel=(LinearLayout)layoutView.findViewById(R.id.ll_tel);
			tel.setOnClickListener(this);
			
			about=(LinearLayout)layoutView.findViewById(R.id.ll_about);
			about.setOnClickListener(this);
			
			collect=(LinearLayout)layoutView.findViewById(R.id.ll_collect);
			collect.setOnClickListener(this);
			
			collectCount=(TextView)layoutView.findViewById(R.id.collect_count);
		}
			
		// A reused view may still be attached to an earlier container; it has to be detached
		// first, because adding a view that already has a parent throws IllegalStateException.
		ViewGroup parent=(ViewGroup)layoutView.getParent();
		if(parent!=null)
			parent.removeView(layoutView);
		return layoutView;
	}

	/**点击事件**/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login: //登录
			Intent intent=new Intent(getActivity(),LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_tel: //联系电话
			// setContentView comes after show() because AlertDialog installs its own content when
			// it is first shown, which would replace a layout set earlier.
			final AlertDialog telDialog=new AlertDialog.Builder(getActivity()).create();
			telDialog.show();
			telDialog.setContentView(R.layout.exit_layout);
			Button telBtn=(Button) telDialog.findViewById(R.id.ok);
			TextView telContent = (TextView) telDialog.findViewById(R.id.content);
			// The exit_layout dialog is reused here, with its text swapped for the phone prompt.
			telContent.setText(getString(R.string.tel_dialog));
			telBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					telDialog.dismiss();
					// ACTION_CALL dials the number straight away rather than opening the dialer,
					// which needs the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));  
					getActivity().startActivity(intent); 
				}
			});
			Button telBtn1=(Button) telDialog.findViewById(R.id.cancel);
			telBtn1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					telDialog.dismiss();
				}
			});
			break;			
		case R.id.ll_collect:
			Intent collectIntent=new Intent(getActivity(),CollectActivity.class);
			startActivity(collectIntent);
			break;
		case R.id.ll_landlord: //房东中心
			// A "no_data" userID means nothing was stored at the last onResume or logout, so the
			// user is sent to log in first.
			if(userID.equals("no_data"))
			{
				Intent landlordIntent=new Intent(getActivity(),LoginActivity.class);
				startActivity(landlordIntent);
			}
			else
			{
				Intent landlordIntent=new Intent(getActivity(),LandlordActivity.class);
				startActivity(landlordIntent);
			}
			break;
		case R.id.ll_about: //关于我们
			Intent aboutIntent=new Intent(getActivity(),AboutActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.ll_exit:
			final AlertDialog exitDialog=new AlertDialog.Builder(getActivity()).create();
			exitDialog.show();
			exitDialog.setContentView(R.layout.exit_layout);
			Button exitBtn = (Button) exitDialog.findViewById(R.id.ok);
			exitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
					//清除登录数据
					SharedPreferences.Editor edit=sharedPreferences.edit();
					// Only the two credential keys are removed, so the next onResume reads
					// "no_data" for both and keeps the logged-out layout.
					edit.remove("userName");
					edit.remove("userPassword");
					edit.commit();
					Toast toast = Toast.makeText(getActivity().getApplicationContext(), "成功退出", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Matches the logged-out branch of onResume, so the screen changes at once
					// without waiting for a resume.
					exit.setVisibility(View.GONE);
					collect.setVisibility(View.GONE);
					login.setVisibility(View.VISIBLE);
					content.setText("您还未登录，请去登录。");
					// Reset here too, so a following landlord tap goes to login even before
					// onResume runs again.
					userID="no_data";
				}
			});
			Button exitBtn1 = (Button) exitDialog.findViewById(R.id.cancel);
			exitBtn1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
				}
			});
			break;
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		sharedPreferences = getActivity().getSharedPreferences("user_data", Context.MODE_PRIVATE);
		// A missing key returns "no_data", which doubles as the logged-out marker that the branch
		// below and the click handlers test.
		userID=sharedPreferences.getString("userName", "no_data");
		String userPwd=sharedPreferences.getString("userPassword", "no_data");

		if(userID.equals("no_data")) //未登录
		{
			exit.setVisibility(View.GONE);
			collect.setVisibility(View.GONE);
			login.setVisibility(View.VISIBLE);
			content.setText("您还未登录，请去登录。");
		}
		else //已登录
		{
			exit.setVisibility(View.VISIBLE); //显示退出按钮
			collect.setVisibility(View.VISIBLE); //显示收藏按钮
			login.setVisibility(View.GONE); //隐藏登录按钮
			content.setText("您的看房顾问在您提交看房后，会主动联系您");
			if(proDialog==null) //每次回到页面都用同一个对话框，前一个请求结束时能关掉它
				proDialog = CustomProgressDialog.createDialog(getActivity());
			// The dialog cannot be dismissed by touching outside it; only the request callbacks
			// close it.
			proDialog.setCanceledOnTouchOutside(false);
			proDialog.show();
			
			// The 14-digit local time string yyyyMMddHHmmss is sent as the timestamp and also
			// mixed into the token.
			SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss");  
			Date curDate=new Date(System.currentTimeMillis());  
			curTime=format.format(curDate);
			// Token is MD5 of the user name, then the MD5 of the password, then the fixed salt,
			// then the same timestamp sent as ls_timestamp.
			token=MD5Util.getMD5Str(userID+MD5Util.getMD5Str(userPwd)+"SALT_PLACEHOLDER"+curTime);
			getCollectionCount(userID,curTime,token);
		}
	}
	
	/**
	 * 功能：获取收藏数量
	 */
	private void getCollectionCount(String uid,String timestamp,String token){
		// The three values travel as query parameters on a GET.
		RequestParams params = new RequestParams();
		params.put("ls_uid",uid);
		params.put("ls_timestamp",timestamp);
		params.put("ls_token",token);
		String url = "http://www.listing-site.example:81/Collection/GetCollectionCount";
		AsyncHttpClient client=new AsyncHttpClient();
		client.get(url,params,new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody,Throwable error){
				if(getActivity()==null) return;//界面已关闭
				proDialog.dismiss();
				Toast toast = Toast.makeText(getActivity().getApplicationContext(),
						getString(R.string.net_fail), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
				proDialog.dismiss();
				Gson gson=new Gson();
				// The body is decoded with the platform default charset and parsed into
				// CollectCountEntity; a resultInt of 3 shows as 我的收藏（3）.
				CollectCountEntity collectCountEntity=gson.fromJson(new String(responseBody), new TypeToken<CollectCountEntity>() {}.getType());
				collectCount.setText("我的收藏（"+collectCountEntity.getResultInt()+"）");
			}
		});
	}
}
