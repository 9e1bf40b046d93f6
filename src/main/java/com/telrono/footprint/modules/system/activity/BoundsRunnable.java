/*
 * Reads the activity's map and bounds builder only when run, so both must be ready at that moment.
 */
package com.telrono.footprint.modules.system.activity;

import com.amap.api.maps.CameraUpdateFactory;

/**
 * 移动镜头使整条轨迹显示在地图中，四周留出100像素
 */
class BoundsRunnable implements Runnable {
	final PlaybackActivity activity;

	BoundsRunnable(PlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.map.moveCamera(CameraUpdateFactory.newLatLngBounds(activity.bounds.build(), 100));
	}
}
