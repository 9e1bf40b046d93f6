/*
 * Runnable posted by the tracker's delayed check; running it calls the tracker's onTick.
 */
package com.telrono.footprint.location;

/**
 * 获取位置执行
 */
class LocationRunnable implements Runnable {
	
	final LocationTracker tracker;

	LocationRunnable(LocationTracker tracker) {
		super();
		this.tracker = tracker;
	}

	@Override
	public void run() {
		tracker.onTick();
	}
}
