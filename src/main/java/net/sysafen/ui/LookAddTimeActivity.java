/*
 * Lets the user pick a main and a secondary viewing date for a room and send them to the server.
 * onCreate inflates the layout, then findViews wires the click handlers, loads the saved user name
 * and password from the "user_data" preferences, reads the room id from the launching intent and
 * records today's year, month and day. Each date picker checks the chosen date against that record
 * and, if it is not earlier, shows it and keeps a yyyy-MM-dd string. The confirm button goes ahead
 * only when both strings are set: it builds a timestamp and an MD5 token, and addTime sends
 * everything in one GET request, closing the screen on success.
 */
package net.sysafen.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import mirko.android.datetimepicker.date.DatePickerDialog;
import mirko.android.datetimepicker.date.DatePickerDialog.OnDateSetListener;

import net.sysafen.R;
import net.sysafen.enity.ResultEntity;
import net.sysafen.util.MD5Util;

import org.apache.http.Header;

public class LookAddTimeActivity extends Activity implements OnClickListener{
	/**
	 * tvMainTime and tvSubTime show the picked dates as "yyyy MM dd"; lookAgreement opens the
	 * agreement screen.
	 */
	private TextView tvMainTime,lookAgreement,tvSubTime;//选择的时间字符串
	private ImageButton ibMainTime,ibSubTime;//打开日历
	private Button back,sure;
	/**
	 * Stays null until the main picker accepts a date, and the confirm button checks this; once
	 * set it looks like "2015-03-07".
	 */
	private String strMainTime;
	private String strSubTime=null;
	/**
	 * Read when the activity object is created; its year, month and day only set the starting
	 * selection of both pickers.
	 */
	private Calendar mCalendar = Calendar.getInstance();// 获取当前日期 
	
	private SharedPreferences sharedPreferences = null;//本地读取用户数据
	private String userID;//用户ID
	private String userPwd;//用户密码
	private String docid;//房间ID
	//获当前日期
	private int curYear;
	/**
	 * curMonth is zero-based like the picker's monthOfYear, so the two are compared directly;
	 * curDay is the 1-based day of the month.
	 */
	private int curMonth;
	private int curDay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_add_time_layout);
		findViews();
	}

	private void findViews(){
		tvMainTime=(TextView) findViewById(R.id.tv_main_time);
		lookAgreement=(TextView) findViewById(R.id.look_agreement);
		tvSubTime=(TextView) findViewById(R.id.tv_sub_time);
		ibMainTime=(ImageButton) findViewById(R.id.ib_main_time);
		ibSubTime=(ImageButton) findViewById(R.id.ib_sub_time);
		back=(Button) findViewById(R.id.back);
		sure=(Button)findViewById(R.id.sure);
		lookAgreement.setOnClickListener(this);
		back.setOnClickListener(this);
		ibMainTime.setOnClickListener(this);
		ibSubTime.setOnClickListener(this);
		sure.setOnClickListener(this);
		
		sharedPreferences = getSharedPreferences("user_data", Activity.MODE_PRIVATE); //以“user_data”为文件名声明本地数据
		// If nothing was saved, the "no_data" defaults go unchanged into both the request and the
		// token.
		userID = sharedPreferences.getString("userName", "no_data");//读取本地userName字段存储的值，若没有则返回默认值--"no_data"
		userPwd = sharedPreferences.getString("userPassword", "no_data");//读取本地userPassword字段存储的值，若没有则返回默认值--"no_data"
		// Stays null if the launching intent has no "docid" extra, and is passed on as it is.
		docid= getIntent().getStringExtra("docid");//获取其他activity传过来的值
		Time t=new Time("Asia/Shanghai"); //创建Time对象（GMT+8；Time不认识"GMT+8"这个名字，会按GMT算）     
		t.setToNow();//获得系统日期
		// These are set here, before either picker can be opened, because the picker callbacks
		// compare against them.
		curYear=t.year;
		curMonth=t.month;
		curDay=t.monthDay;
	}
	
	//点击监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_agreement:
			//跳转到协议界面
			Intent lookAgreement=new Intent(LookAddTimeActivity.this, AgreementActivity.class);
			lookAgreement.putExtra("tag", "look");//区分协议类型
			startActivity(lookAgreement);
			break;
		case R.id.ib_main_time://打开主要时间选择框
			mainDatePickerDialog.show(getFragmentManager(), null);
			break;
		case R.id.ib_sub_time://打开次要时间选择框
			subDatePickerDialog.show(getFragmentManager(), null);
			break;
		case R.id.back://返回
			finish();
			break;
		case R.id.sure://确定
			//判断时间是否选择
			if (strMainTime!=null&&strSubTime!=null) {
				// Uses the device clock and default time zone, e.g. 20150307143005; the same
				// string is both sent and hashed into the token.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");// 时间戳格式
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String timeStamp = dateFormat.format(curDate);//时间戳
				// token = MD5(userID + MD5(password) + salt + timestamp), so the request carries a
				// hash of the password and not the password itself.
				String token=MD5Util.getMD5Str(userID+MD5Util.getMD5Str(userPwd)+"YOUR_TOKEN_SALT" +timeStamp);//生成校验码
				addTime(userID, docid, timeStamp, token, strMainTime, strSubTime);
			}else {
				Toast toast=Toast.makeText(LookAddTimeActivity.this, "请选择看房时间", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			

			break;
		default:
			break;
		}		
	}
	
	// 日期选择器1监听
	DatePickerDialog mainDatePickerDialog = DatePickerDialog.newInstance(
			new OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePickerDialog dialog, int year,
						int monthOfYear, int dayOfMonth) {
					//判断年月日是否大于当前系统日期，日期选择控件可以选择任意日期，所以要求判断一下是否大于或等于当前系统日期
					if (year-curYear>0) {//年数大于
						tvMainTime.setText(transform(year)+" "+transform(monthOfYear+1)+" "+transform(dayOfMonth));
						tvMainTime.setTextColor(getResources().getColor(R.color.orange));// 设置选中后的颜色
						// monthOfYear+1 turns the zero-based month into the calendar month, and
						// transform pads it to two digits.
						strMainTime=transform(year)+"-"+transform(monthOfYear+1)+"-"+transform(dayOfMonth);//提交给服务器
					}else if (year-curYear==0) {//年数相等
						if (monthOfYear-curMonth>0) {//年数相等，月数大于
							tvMainTime.setText(transform(year)+" "+transform(monthOfYear+1)+" "+transform(dayOfMonth));
							tvMainTime.setTextColor(getResources().getColor(R.color.orange));// 设置选中后的颜色
							strMainTime=transform(year)+"-"+transform(monthOfYear+1)+"-"+transform(dayOfMonth);//提交给服务器
						}else if (monthOfYear-curMonth==0) {//年数月数相等
							if (dayOfMonth-curDay>0) {//年数月数相等，日数大于
								tvMainTime.setText(transform(year)+" "+transform(monthOfYear+1)+" "+transform(dayOfMonth));
								tvMainTime.setTextColor(getResources().getColor(R.color.orange));// 设置选中后的颜色
								strMainTime=transform(year)+"-"+transform(monthOfYear+1)+"-"+transform(dayOfMonth);//提交给服务器
							}else if (dayOfMonth-curDay==0) {//年数月数日数相等
								tvMainTime.setText(transform(year)+" "+transform(monthOfYear+1)+" "+transform(dayOfMonth));
								tvMainTime.setTextColor(getResources().getColor(R.color.orange));// 设置选中后的颜色
								strMainTime=transform(year)+"-"+transform(monthOfYear+1)+"-"+transform(dayOfMonth);//提交给服务器
							}else {
								Toast toast=Toast.makeText(LookAddTimeActivity.this, "选择的时间不能早于今天！", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}else {
							Toast toast=Toast.makeText(LookAddTimeActivity.this, "选择的时间不能早于今天！", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}else {
						Toast toast=Toast.makeText(LookAddTimeActivity.this, "选择的时间不能早于今天！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}, 
			mCalendar.get(Calendar.YEAR), // 传入年份
			mCalendar.get(Calendar.MONTH), // 传入月份
			mCalendar.get(Calendar.DAY_OF_MONTH) // 传入天数
	);
	
	// 日期选择器2监听
	DatePickerDialog subDatePickerDialog = DatePickerDialog.newInstance(
			new OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePickerDialog dialog, int year,
						int monthOfYear, int dayOfMonth) {
					//判断年月日是否大于当前系统日期，日期选择控件可以选择任意日期，所以要求判断一下是否大于或等于当前系统日期
					if (year-curYear>0) {//年数大于
						tvSubTime.setText(transform(year)+" "+transform(monthOfYear+1)+" "+transform(dayOfMonth));
						tvSubTime.setTextColor(getResources().getColor(R.color.orange));// 设置选中后的颜色
						strSubTime=transform(year)+"-"+transform(monthOfYear+1)+"-"+transform(dayOfMonth);//提交给服务器
					}else if (year-curYear==0) {//年数相等
						if (monthOfYear-curMonth>0) {//年数相等，月数大于
							tvSubTime.setText(transform(year)+" "+transform(monthOfYear+1)+" "+transform(dayOfMonth));
							tvSubTime.setTextColor(getResources().getColor(R.color.orange));// 设置选中后的颜色
							strSubTime=transform(year)+"-"+transform(monthOfYear+1)+"-"+transform(dayOfMonth);//提交给服务器
						}else if (monthOfYear-curMonth==0) {//年数月数相等
							if (dayOfMonth-curDay>0) {//年数月数相等，日数大于
								tvSubTime.setText(transform(year)+" "+transform(monthOfYear+1)+" "+transform(dayOfMonth));
								tvSubTime.setTextColor(getResources().getColor(R.color.orange));// 设置选中后的颜色
								strSubTime=transform(year)+"-"+transform(monthOfYear+1)+"-"+transform(dayOfMonth);//提交给服务器
							}else if (dayOfMonth-curDay==0) {//年数月数日数相等
								tvSubTime.setText(transform(year)+" "+transform(monthOfYear+1)+" "+transform(dayOfMonth));
								tvSubTime.setTextColor(getResources().getColor(R.color.orange));// 设置选中后的颜色
								strSubTime=transform(year)+"-"+transform(monthOfYear+1)+"-"+transform(dayOfMonth);//提交给服务器
							}else {
								Toast toast=Toast.makeText(LookAddTimeActivity.this, "选择的时间不能早于今天！", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}else {
							Toast toast=Toast.makeText(LookAddTimeActivity.this, "选择的时间不能早于今天！", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}else {
						Toast toast=Toast.makeText(LookAddTimeActivity.this, "选择的时间不能早于今天！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}, 
			mCalendar.get(Calendar.YEAR), // 传入年份
			mCalendar.get(Calendar.MONTH), // 传入月份
			mCalendar.get(Calendar.DAY_OF_MONTH) // 传入天数
	);

	/**
	 * 传入2014类型的数字返回2014，传入9,返回09
	 */
	private static String transform(int num){
		String value;
		// For example, 9 becomes "09", while 12 and 2015 stay as they are.
		if (num>=10) {
			value=String.valueOf(num);
		}else {
			value="0"+String.valueOf(num);
		}
		return value;
	}
	
	/**
	 * 添加预看时间，添加成功后关闭界面，带参数docid,参数为房间ID
	 */
	public void addTime(String ls_uid,String ls_docid,String ls_timestamp,String ls_token,String ls_yykftime1,String ls_yykftime2){
		// Sent as query parameters of a GET request; the two times use the yyyy-MM-dd form built
		// by the pickers.
		RequestParams params = new RequestParams();
		params.put("ls_uid", ls_uid);
		params.put("ls_docid",ls_docid);
		params.put("ls_token", ls_token);
		params.put("ls_timestamp", ls_timestamp);
		params.put("ls_yykftime1", ls_yykftime1);
		params.put("ls_yykftime2", ls_yykftime2);
		String url="http://api.example:81/Ykqd/AddKfsj";
		AsyncHttpClient client=new AsyncHttpClient();
		client.get(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Gson gson=new Gson();
				// The body is decoded with the platform default charset, and the entity's isResult
				// flag alone decides success.
				ResultEntity resultEntity=gson.fromJson(new String(responseBody), new TypeToken<ResultEntity>(){}.getType());
				if (resultEntity.isResult()) {//添加成功
					Toast toast=Toast.makeText(LookAddTimeActivity.this, "添加时间成功", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// The screen is closed only on success; after a failure it stays open with
					// both dates still chosen, so the user can press confirm again.
					finish();
				}else {//添加失败
					Toast toast=Toast.makeText(LookAddTimeActivity.this, "添加时间失败", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// AsyncHttpClient calls this for connection errors and non-2xx status codes; only
				// the generic network-failure message is shown.
				Toast toast=Toast.makeText(LookAddTimeActivity.this, getString(R.string.net_fail), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}
}
