/*
 * Registration screen: it checks the phone, verification code, name and password fields locally,
 * posts them to the server and moves to LoginActivity on success. A separate button asks the
 * server to send a code to the entered number. Both requests show the shared progress dialog and
 * dismiss it in either callback. Each reply is parsed with Gson into a ResultEntity, and its
 * result flag picks the toast.
 */
package net.sysafen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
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

public class RegisterActivity extends Activity implements View.OnClickListener {
	private Button back;
	private EditText userTel;
	private EditText yzm;
	private EditText userPassword;
	private EditText userPasswordAgain;
	private EditText name;
	private RadioButton man;
	private RadioButton woman;
	private Button register;
	private Button sendYzm;
	// 服务协议
	private TextView fwxy;
	// 免责申明
	private TextView mzsm;
	/**
	 * Sex chosen by the radio buttons; it starts as true and changes only when one of them is
	 * clicked.
	 */
	private boolean isMan = true;
	/**
	 * One dialog instance is reused by both requests.
	 */
	private CustomProgressDialog proDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		userTel = (EditText) findViewById(R.id.user_tel);
		yzm = (EditText) findViewById(R.id.yzm);
		fwxy = (TextView) findViewById(R.id.fwxy);
		mzsm = (TextView) findViewById(R.id.mzsm);
		userPassword = (EditText) findViewById(R.id.user_password);
		man = (RadioButton) findViewById(R.id.man);
		woman = (RadioButton) findViewById(R.id.woman);

		fwxy.setOnClickListener(this);
		mzsm.setOnClickListener(this);
		man.setOnClickListener(this);
		woman.setOnClickListener(this);
		userPasswordAgain = (EditText) findViewById(R.id.user_two_passward);
		name = (EditText) findViewById(R.id.name);
		register = (Button) findViewById(R.id.register);
		sendYzm = (Button) findViewById(R.id.send_yzm);
		register.setOnClickListener(this);
		back = (Button) findViewById(R.id.back);
		sendYzm.setOnClickListener(this);
		back.setOnClickListener(this);
		proDialog = CustomProgressDialog.createDialog(this);
		// Outside taps cannot dismiss the dialog, so it stays until a request callback closes it.
		proDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.send_yzm:
			// The empty check reads the raw text, while the number sent is trimmed.
			if (userTel.getText().toString().length() == 0) {
				Toast toast = Toast.makeText(RegisterActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				getYzm(userTel.getText().toString().trim(), "1");
			}
			break;
		case R.id.register:
			// All five fields must be non-empty and the two passwords must match exactly, without
			// trimming, before anything is sent.
			if (userTel.getText().toString().length() == 0
					|| yzm.getText().toString().length()==0
					||name.getText().toString().length() == 0
					|| userPassword.getText().toString().length() == 0
					|| userPasswordAgain.getText().toString().length() == 0) {
				Toast toast = Toast.makeText(RegisterActivity.this, "还有信息未填！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				if (userPassword.getText().toString()
						.equals(userPasswordAgain.getText().toString())) {
					// Sex is sent as "0" when isMan is true and "1" otherwise. The phone, password
					// and name are sent untrimmed, while the code is trimmed.
					if (isMan) {
						getRegisterResult(userTel.getText().toString(),
								userPassword.getText().toString(), name
										.getText().toString(), "0",yzm.getText().toString().trim());
					} else {
						getRegisterResult(userTel.getText().toString(),
								userPassword.getText().toString(), name
										.getText().toString(), "1",yzm.getText().toString().trim());
					}
				} else {
					Toast toast = Toast.makeText(RegisterActivity.this,
							"两次输入密码不一致！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			break;
		case R.id.man:
			isMan = true;
			break;
		case R.id.woman:
			isMan = false;
			break;
		// Both agreement links open AgreementActivity, with a tag extra of fwxy or mzsm.
		case R.id.fwxy:
			Intent intent = new Intent(RegisterActivity.this,
					AgreementActivity.class);
			intent.putExtra("tag", "fwxy");
			startActivity(intent);
			break;
		case R.id.mzsm:
			Intent mzsmIntent = new Intent(RegisterActivity.this,
					AgreementActivity.class);
			mzsmIntent.putExtra("tag", "mzsm");
			startActivity(mzsmIntent);
			break;
		}
	}

	/**
	 * Posts the registration form with the keys ls_sjhm, ls_pwd, ls_name, ls_sex and ls_yzm.
	 */
	private void getRegisterResult(String userTel, String password,
			String name, String sex,String ls_yzm) {
		proDialog.show();
		RequestParams params = new RequestParams();
		params.put("ls_sjhm", userTel);
		params.put("ls_pwd", password);
		params.put("ls_name", name);
		params.put("ls_sex", sex);
		params.put("ls_yzm",ls_yzm);
		String url = "http://app.example:81/User/Register";
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				proDialog.dismiss();
				Gson gson = new Gson();
				// The body is decoded with the platform default charset and parsed into a
				// ResultEntity, and only its result flag is checked.
				ResultEntity result = gson.fromJson(new String(responseBody),
						new TypeToken<ResultEntity>() {
						}.getType());
				if (result.isResult()) {
					Toast toast = Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// On success the user goes to LoginActivity and this screen finishes, so Back
					// does not return to it.
					Intent intent = new Intent(RegisterActivity.this,
							LoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast toast = Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}

			// Any network or HTTP error shows the net_fail string.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable error) {
				proDialog.dismiss();
				Toast toast = Toast.makeText(RegisterActivity.this,
						getString(R.string.net_fail), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	/**
	 * Requests a verification code by GET with the phone number and a flag; the send button passes
	 * flag "1".
	 */
	private void getYzm(String tel, String flag) {
		proDialog.show();
		String url = "http://app.example:81/Sms/Verify";
		RequestParams params = new RequestParams();
		params.put("ls_sjhm", tel);
		params.put("ls_flag", flag);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
					Throwable error) {
				proDialog.dismiss();
				Toast toast = Toast.makeText(RegisterActivity.this,
						getString(R.string.net_fail), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				proDialog.dismiss();
				Gson gson = new Gson();
				ResultEntity result = gson.fromJson(new String(responseBody),
						new TypeToken<ResultEntity>() {
						}.getType());
				if (result.isResult()) {
					Toast toast = Toast.makeText(RegisterActivity.this,
							"发送验证码成功", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// After a successful send the button stays disabled for the rest of this
					// screen's life. A failed send leaves it enabled so the user can try again.
					sendYzm.setEnabled(false);
					sendYzm.setText("验证码已发送");
				} else {
					Toast toast = Toast.makeText(RegisterActivity.this,
							"发送验证码失败", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					sendYzm.setEnabled(true);
				}
			}
		});
	}
}
