/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain replacement that
 * only offers the members this app calls, with no real map renderer behind it.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** The controller of a MapView: its status, its markers and their click listener. */
public class BaiduMap {

	private final MapView mapView;
	private final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus status;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView mapView, MapStatus status) {
		this.mapView = mapView;
		this.status = status != null ? status : new MapStatus.Builder().build();
	}

	/** Adds the overlay; for MarkerOptions the result is a Marker shown on the map. */
	public Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			throw new IllegalArgumentException("options must not be null");
		}
		Overlay overlay = options.createOverlay(this);
		if (overlay instanceof Marker) {
			Marker marker = (Marker) overlay;
			markers.add(marker);
			mapView.addMarkerView(marker);
		}
		return overlay;
	}

	/** Applies the update to the current status (new centre and/or zoom). */
	public void setMapStatus(MapStatusUpdate update) {
		if (update == null) {
			throw new IllegalArgumentException("update must not be null");
		}
		status = update.applyTo(status);
		mapView.onMapStatusChanged();
	}

	/** Same as setMapStatus: this stand-in does not animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	void performMarkerClick(Marker marker) {
		OnMarkerClickListener listener = markerClickListener;
		if (listener != null) {
			listener.onMarkerClick(marker);
		}
	}

	/** Removes every overlay from the map. */
	public void clear() {
		markers.clear();
		mapView.removeMarkerViews();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
