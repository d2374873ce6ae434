/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain replacement that
 * only offers the members this app calls, with no real map renderer behind it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	/** Moves the centre to latLng, keeping the zoom. */
	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng, null);
	}

	/** Sets the zoom level, keeping the centre. */
	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(null, Float.valueOf(zoom));
	}
}
