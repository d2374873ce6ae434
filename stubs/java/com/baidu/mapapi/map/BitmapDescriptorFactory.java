/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain replacement that
 * only offers the members this app calls, with no real map renderer behind it.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/**
	 * Wraps a copy of the bitmap (the caller may recycle or reuse its own, as a
	 * view's drawing cache is). Returns null for a null or recycled bitmap.
	 */
	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		Bitmap.Config config = bitmap.getConfig();
		Bitmap copy = bitmap.copy(config != null ? config : Bitmap.Config.ARGB_8888, false);
		return new BitmapDescriptor(copy != null ? copy : bitmap);
	}

	/**
	 * Decodes a drawable resource with the context given to
	 * SDKInitializer.initialize (which must be called first).
	 */
	public static BitmapDescriptor fromResource(int resId) {
		Context context = SDKInitializer.getContext();
		if (context == null) {
			throw new IllegalStateException(
					"SDKInitializer.initialize(Context) must be called before fromResource");
		}
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		if (bitmap == null) {
			// not a bitmap file (e.g. an XML drawable): draw it instead
			Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
			int width = Math.max(1, drawable.getIntrinsicWidth());
			int height = Math.max(1, drawable.getIntrinsicHeight());
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
		}
		return new BitmapDescriptor(bitmap);
	}
}
