// Stand-in for the map SDK's MyLocationStyle: holds how the my-location dot would be drawn.
package com.amap.api.maps.model;

public final class MyLocationStyle {
	public BitmapDescriptor icon;
	public float anchorU, anchorV, strokeWidth;
	public int radiusFillColor, strokeColor;

	public MyLocationStyle anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		radiusFillColor = color;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		strokeColor = color;
		return this;
	}
}
