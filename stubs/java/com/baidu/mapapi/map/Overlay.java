/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain replacement that
 * only offers the members this app calls, with no real map renderer behind it.
 */
package com.baidu.mapapi.map;

/** Base type of what BaiduMap.addOverlay returns. */
public abstract class Overlay {

	final BaiduMap map;

	Overlay(BaiduMap map) {
		this.map = map;
	}
}
