/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain replacement that
 * only offers the members this app calls, with no real map renderer behind it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A marker on the map; shown as an ImageView on the map surface. */
public final class Marker extends Overlay {

	private final LatLng position;
	private final BitmapDescriptor icon;

	Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
		super(map);
		this.position = position;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	BitmapDescriptor getIcon() {
		return icon;
	}
}
