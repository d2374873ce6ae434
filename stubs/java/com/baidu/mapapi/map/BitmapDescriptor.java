/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain replacement that
 * only offers the members this app calls, with no real map renderer behind it.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** A marker icon: holds the bitmap to show. */
public final class BitmapDescriptor {

	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	Bitmap getBitmapInternal() {
		return bitmap;
	}
}
