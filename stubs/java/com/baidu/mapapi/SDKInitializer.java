/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain replacement that
 * only offers the members this app calls, with no real map renderer behind it.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context sContext;

	private SDKInitializer() {
	}

	/** Remembers the (application) context; nothing else to set up in this stand-in. */
	public static void initialize(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context must not be null");
		}
		Context app = context.getApplicationContext();
		sContext = app != null ? app : context;
	}

	/**
	 * Stand-in helper (not used by the app directly): the context given to
	 * initialize, or null before it was called. BitmapDescriptorFactory needs it.
	 */
	public static Context getContext() {
		return sContext;
	}
}
