/*
 * Base activity that logs each lifecycle callback under a tag built from the concrete class, and
 * records the latest lifecycle phase in activityState. Each instance registers with
 * BaseActivityManager in onCreate and, in onDestroy, asks the manager to finish activities of its
 * class. Subclasses that override these callbacks must call super to keep this tracking.
 */
package net.sysafen.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

public class BaseFragmentActivity extends FragmentActivity{

	private static final  int ACTIVITY_RESUME = 0;
	private static final int ACTIVITY_STOP = 1;
	private static final int ACTIVITY_PAUSE = 2;
	private static final int ACTIVITY_DESTROY = 3;
	/**
	 * Holds one of the private ACTIVITY_ codes; it is 0, the same value as ACTIVITY_RESUME, until
	 * the first callback sets it.
	 */
	public int activityState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(this.getClass()+"---------onCreat ", this.getClass().toString());
		BaseActivityManager.getActivityManager().addActivity(this);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.i(this.getClass()+"---------onStart ", this.getClass().toString());
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityState = ACTIVITY_RESUME;
		Log.i(this.getClass()+"---------onResume ", this.getClass().toString());
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityState = ACTIVITY_STOP;
		Log.i(this.getClass()+"---------onStop ", this.getClass().toString());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		activityState = ACTIVITY_PAUSE;
		Log.i(this.getClass()+"---------onPause ", this.getClass().toString());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(this.getClass()+"---------onRestart ", this.getClass().toString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityState = ACTIVITY_DESTROY;
		Log.i(this.getClass()+"---------onDestroy ", this.getClass().toString());
		// Passes this.getClass() rather than the instance to the manager.
		BaseActivityManager.getActivityManager().finishActivity(this.getClass());
	}


}
