/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain replacement that
 * only offers the members this app calls, with no real map renderer behind it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Describes a marker: where it sits and which icon it shows. */
public final class MarkerOptions extends OverlayOptions {

	private LatLng position;
	private BitmapDescriptor icon;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	@Override
	Overlay createOverlay(BaiduMap map) {
		if (position == null) {
			throw new IllegalStateException("a marker needs a position: call MarkerOptions.position first");
		}
		if (icon == null) {
			throw new IllegalStateException("a marker needs an icon: call MarkerOptions.icon first");
		}
		return new Marker(map, position, icon);
	}
}
