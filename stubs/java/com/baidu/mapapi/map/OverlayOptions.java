/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain replacement that
 * only offers the members this app calls, with no real map renderer behind it.
 */
package com.baidu.mapapi.map;

/** Describes something to add to the map with BaiduMap.addOverlay. */
public abstract class OverlayOptions {

	OverlayOptions() {
	}

	abstract Overlay createOverlay(BaiduMap map);
}
