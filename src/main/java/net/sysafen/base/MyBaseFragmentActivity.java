/*
 * Abstract base activity that hides the title bar, registers itself with BaseActivityManager, and
 * serves as the click listener for its views. It forwards each click to the BaseListener set
 * through setCommandlistener.
 */
package net.sysafen.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;

/**
 * 自定义封装一个基类
 */
public abstract class MyBaseFragmentActivity extends FragmentActivity implements View.OnClickListener{

	protected boolean savedState = false;
	protected BaseListener baseListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before any content view is set, so subclasses should
		// call super.onCreate first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BaseActivityManager.getActivityManager().addActivity(this);//add each acitivity into acitivity mangager task
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(this.getClass()+"---onDestroy ", this.getClass().toString());
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before a listener is set are dropped.
		if (null != baseListener){
			baseListener.execute(v);
		}
	}
	
	public void setCommandlistener(BaseListener baseListener) {
		this.baseListener = baseListener;
	}
	/**
	 * 接口封装
	 */
	public  interface BaseListener {

		/**
		 * 点击view id 回调
		 * 
		 * @param v
		 */
		public void execute(View v);
	}
	
}
