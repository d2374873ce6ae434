/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain replacement that
 * only offers the members this app calls, with no real map renderer behind it.
 */
package com.baidu.mapapi.model;

/** A geographic point; compared by value. */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof LatLng)) {
			return false;
		}
		LatLng other = (LatLng) o;
		return Double.compare(latitude, other.latitude) == 0
				&& Double.compare(longitude, other.longitude) == 0;
	}

	@Override
	public int hashCode() {
		long lat = Double.doubleToLongBits(latitude);
		long lng = Double.doubleToLongBits(longitude);
		int result = (int) (lat ^ (lat >>> 32));
		return 31 * result + (int) (lng ^ (lng >>> 32));
	}

	@Override
	public String toString() {
		return "LatLng(" + latitude + ", " + longitude + ")";
	}
}
