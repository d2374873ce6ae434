/*
 * A lazily created singleton that holds the application context and reports the screen width in
 * pixels.
 */
package net.sysafen.util;

import android.content.Context;

public class SystemUtils {

	private static SystemUtils instance;
	private Context mContext;

	private SystemUtils(Context context) {
		// The application context is kept so that the singleton holds no Activity alive. The
		// context passed on later calls is ignored.
		mContext = context.getApplicationContext();
	}

	public static synchronized SystemUtils getInstance(Context context) {
		if (instance == null) {
			instance = new SystemUtils(context);
		}
		return instance;
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public int getDeviceWidth() {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}
}
