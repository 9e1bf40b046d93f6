// Stand-in for the map SDK's MarkerOptions: holds a marker's position, icon and anchor.
package com.amap.api.maps.model;

public final class MarkerOptions {
	public LatLng position;
	public BitmapDescriptor icon;
	public float anchorU, anchorV;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}
}
