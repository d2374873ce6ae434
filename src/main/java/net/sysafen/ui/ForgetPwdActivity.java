/*
 * Lets a user request a verification code for a phone number and then submit that number with the
 * code to reset a password. onCreate inflates the layout and findViews binds the views, click
 * listeners and one shared progress dialog. onClick checks the inputs, then calls getYzm, which
 * sends a GET, or getForgetPwdResult, which sends a POST. Each response callback dismisses the
 * shared dialog, parses the JSON body into a ResultEntity and shows a centered toast.
 */
package net.sysafen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.sysafen.R;
import net.sysafen.enity.ResultEntity;
import net.sysafen.widget.CustomProgressDialog;

import org.apache.http.Header;

public class ForgetPwdActivity extends Activity implements View.OnClickListener {
	
	/*ui*/
	private EditText userName;
	private EditText yzm;
	private Button back;
	private Button sendYzm;
	private Button sure;
	/**
	 * Created once in findViews and reused by both requests, so findViews must run before any
	 * click reaches onClick.
	 */
	private CustomProgressDialog proDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd_layout);
		// findViews must come after setContentView, otherwise findViewById finds none of the
		// views.
		findViews();
	}

	private void findViews(){
		userName = (EditText)findViewById(R.id.user_name);
		yzm = (EditText)findViewById(R.id.yzm);
		sure = (Button)findViewById(R.id.sure);
		sendYzm = (Button)findViewById(R.id.send_yzm);
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		sendYzm.setOnClickListener(this);
		sure.setOnClickListener(this);
		proDialog = CustomProgressDialog.createDialog(this);
		// Touches outside the dialog don't close it, so it stays up until a callback dismisses it.
		proDialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.send_yzm:
			// The check runs on the untrimmed text, so input of only spaces passes and is then
			// sent as an empty trimmed string.
			if (userName.getText().toString().length() == 0) {
				Toast toast = Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();
				return;
			}
			// The number is trimmed before it is sent, and "2" is passed as the code argument.
			getYzm(userName.getText().toString().trim(), "2");
			break;
		case R.id.sure:
			// The reset request needs both the phone number and the yzm field to be non-empty.
			if (userName.getText().toString().length() == 0
					|| yzm.getText().toString().length() == 0) {
				Toast toast = Toast.makeText(this, "手机号或验证码不能为空！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();
				return;
			}
			getForgetPwdResult(userName.getText().toString().trim(), yzm.getText().toString().trim());
			break;
		}

	}

	/**
	 * code = "2"为忘记密码
	 */
	private void getYzm(String phoneNumber, String code) {
		// Shown before the request starts and dismissed first thing in both callbacks, so the
		// screen is blocked only while the call is in flight.
		proDialog.show();
		String url = "http://www.office.example:81/Sms/Verify";
		RequestParams params = new RequestParams();
		params.put("ls_sjhm", phoneNumber);
		params.put("ls_flag", code);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				proDialog.dismiss();
				Gson gson = new Gson();
				// The body is decoded with the platform default charset, and the boolean from
				// isResult alone chooses the toast and button state.
				ResultEntity result = gson.fromJson(new String(responseBody),
						new TypeToken<ResultEntity>(){}.getType());
				if (result.isResult()) {
					Toast toast = Toast.makeText(ForgetPwdActivity.this, "发送验证码成功", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Disabling the button after a successful send stops the user from sending
					// again from this screen.
					sendYzm.setEnabled(false);
					sendYzm.setText("验证码已发送");
				}else{
					Toast toast = Toast.makeText(ForgetPwdActivity.this, "发送验证码失败", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					sendYzm.setEnabled(true);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network error or a non-success HTTP status lands here and only shows the
				// net_fail message.
				proDialog.dismiss();
				Toast toast = Toast.makeText(ForgetPwdActivity.this, getString(R.string.net_fail), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	
	
	/**
	 * 获得结果
	 */
	private void getForgetPwdResult(String userName, String yzm){
		proDialog.show();
		RequestParams params = new RequestParams();
		params.put("ls_sjhm", userName);
		params.put("ls_yzm", yzm);
		String url = "http://www.office.example:81/User/ForgetPwd";
		AsyncHttpClient client = new AsyncHttpClient();
		// The phone number and yzm go as POST form parameters.
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				proDialog.dismiss();
				Gson gson = new Gson();
				ResultEntity result = gson.fromJson(new String(responseBody),
						new TypeToken<ResultEntity>(){}.getType());
				if (result.isResult()) {
					Toast toast = Toast.makeText(ForgetPwdActivity.this, "新密码已发送到手机,请查收", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER,0,0);
					toast.show();
					// After a successful reset the activity closes and the user returns to the
					// previous screen.
					finish();
				}else{
					// Every false result shows this same message, whatever the server's reason
					// was.
					Toast toast = Toast.makeText(ForgetPwdActivity.this, "验证码错误", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER,0,0);
					toast.show();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				proDialog.dismiss();
				Toast toast = Toast.makeText(ForgetPwdActivity.this, getString(R.string.net_fail), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	
}
