/*
 * Login screen that checks both fields are filled, posts them to the login endpoint and toasts the
 * server's message. On a true result the user name and password are written to the private
 * user_data preferences and the screen closes. The other buttons open registration or password
 * recovery, or just close the screen.
 */
package net.sysafen.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class LoginActivity extends Activity implements View.OnClickListener {

	// TextView
	private TextView forgetPwd, register;
	// EditText
	private EditText userName, userPassword;
	// Button
	private Button login, back;
	/**
	 * Created in onCreate and shown for each login request; both callbacks dismiss it.
	 */
	private CustomProgressDialog proDialog = null;
	/**
	 * Opened in onCreate; it receives the credentials only after the server accepts them.
	 */
	private SharedPreferences sharedPreferences = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_layout);

		forgetPwd = (TextView) findViewById(R.id.forget_pwd);
		register = (TextView) findViewById(R.id.register);

		userName = (EditText) findViewById(R.id.user_name);
		userPassword = (EditText) findViewById(R.id.user_password);

		login = (Button) findViewById(R.id.login);
		back = (Button) findViewById(R.id.back);

		register.setOnClickListener(this);
		back.setOnClickListener(this);
		forgetPwd.setOnClickListener(this);
		login.setOnClickListener(this);

		proDialog = CustomProgressDialog.createDialog(this);
		proDialog.setCanceledOnTouchOutside(false);
		sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);

	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.login:
			// Checks only for empty fields, with no trimming, so text made only of spaces passes
			// through to the server.
			if(userName.getText().toString().length()==0||userPassword.getText().toString().length()==0){
				Toast toast=Toast.makeText(LoginActivity.this, "账号或密码不能为空！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			else
				getLoginResult(userName.getText().toString(), userPassword
						.getText().toString());
			break;
		case R.id.register:
			Intent registerIntent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(registerIntent);
			break;
		case R.id.forget_pwd:

			Intent intent = new Intent(LoginActivity.this,
					ForgetPwdActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取登录结果
	 */
	private void getLoginResult(final String userName, final String password) {

		proDialog.show();
		RequestParams params = new RequestParams();
		// The user name goes to the server as ls_sjhm and the password as ls_pwd.
		params.put("ls_sjhm", userName);
		params.put("ls_pwd", password);

		String url = "http://www.rentals.example:81/User/Login";
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				proDialog.dismiss();
				Gson gson = new Gson();
				// The body is parsed as a single ResultEntity, and its message is toasted whether
				// or not the login succeeded.
				ResultEntity result = gson.fromJson(new String(
						responseBody), new TypeToken<ResultEntity>(){}.getType());
				Toast toast=Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				if(result.isResult()){
				      
					SharedPreferences.Editor editor=sharedPreferences.edit();
					editor.putString("userName", userName);
					editor.putString("userPassword", password);
					// commit writes synchronously before finish, so the stored values are in place
					// when the previous screen resumes.
					editor.commit();
					LoginActivity.this.finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				// A network or HTTP error only dismisses the dialog and shows a toast, leaving the
				// form filled so the user can retry.
				proDialog.dismiss();
				Toast toast=Toast.makeText(LoginActivity.this, getString(R.string.net_fail), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}
}
