// Stand-in for the map SDK's Polyline: a line on the map, with the options' points as they were when added.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	public final List<LatLng> points;
	public final float width;
	public final int color;
	private final List<Polyline> map;

	public Polyline(List<Polyline> map, PolylineOptions options) {
		this.map = map;
		points = new ArrayList<LatLng>(options.points);
		width = options.width;
		color = options.color;
	}

	public void remove() {
		map.remove(this);
	}
}
