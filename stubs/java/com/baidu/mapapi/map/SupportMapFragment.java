/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain replacement that
 * only offers the members this app calls, with no real map renderer behind it.
 */
package com.baidu.mapapi.map;

import android.support.v4.app.Fragment;

/** Only a type here: the app declares a field of it and never uses it. */
public class SupportMapFragment extends Fragment {

	public SupportMapFragment() {
	}
}
