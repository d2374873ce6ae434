/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain replacement that
 * only offers the members this app calls, with no real map renderer behind it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** The map's camera: centre, zoom level and tilt. Immutable. */
public class MapStatus {

	static final LatLng DEFAULT_TARGET = new LatLng(39.915, 116.404);
	static final float DEFAULT_ZOOM = 12f;
	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	public final LatLng target;
	public final float zoom;
	public final float overlook;

	MapStatus(LatLng target, float zoom, float overlook) {
		this.target = target != null ? target : DEFAULT_TARGET;
		this.zoom = clampZoom(zoom);
		this.overlook = overlook;
	}

	static float clampZoom(float zoom) {
		if (Float.isNaN(zoom)) {
			return DEFAULT_ZOOM;
		}
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	@Override
	public String toString() {
		return "MapStatus(target=" + target + ", zoom=" + zoom + ", overlook=" + overlook + ")";
	}

	public static final class Builder {

		private LatLng target = DEFAULT_TARGET;
		private float zoom = DEFAULT_ZOOM;
		private float overlook = 0f;

		public Builder() {
		}

		Builder(MapStatus status) {
			target = status.target;
			zoom = status.zoom;
			overlook = status.overlook;
		}

		public Builder overlook(float overlook) {
			this.overlook = overlook;
			return this;
		}

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom, overlook);
		}
	}
}
