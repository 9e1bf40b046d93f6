/*
 * Dialog positive-button listener that forwards a click to its tracker, which opens the system
 * location source settings screen.
 */
package com.telrono.footprint.location;

import android.view.View;

import com.alrinor.library.widgets.DialogClickListener;

/**
 * GPS设置点击事件
 */
class GpsSettingsClick implements DialogClickListener {
	
	final LocationTracker tracker;
	GpsSettingsClick(LocationTracker tracker) {
		super();
		this.tracker = tracker;
	}

	@Override
	public void onClick(View view) {
		tracker.openLocationSettings();
	}
}
