// Stand-in for the map SDK's Marker: a marker on the map, made from its options.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
	public final MarkerOptions options;
	private final List<Marker> map;

	public Marker(List<Marker> map, MarkerOptions options) {
		this.map = map;
		this.options = options;
	}

	public void remove() {
		map.remove(this);
	}
}
