/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain replacement that
 * only offers the members this app calls, with no real map renderer behind it.
 */
package com.baidu.mapapi.map;

/** Start-up options for a MapView built in code. */
public class BaiduMapOptions {

	private MapStatus mapStatus;
	private boolean compassEnabled = true;
	private boolean zoomControlsEnabled = true;

	public BaiduMapOptions() {
	}

	public BaiduMapOptions mapStatus(MapStatus status) {
		this.mapStatus = status;
		return this;
	}

	public BaiduMapOptions compassEnabled(boolean enabled) {
		this.compassEnabled = enabled;
		return this;
	}

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		this.zoomControlsEnabled = enabled;
		return this;
	}

	MapStatus getMapStatus() {
		return mapStatus;
	}

	boolean isCompassEnabled() {
		return compassEnabled;
	}

	boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}
}
