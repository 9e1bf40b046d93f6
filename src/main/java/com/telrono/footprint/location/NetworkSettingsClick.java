/*
 * Dialog positive-button listener that forwards a click to its tracker, which opens the wireless
 * settings screen or falls back to general settings.
 */
package com.telrono.footprint.location;

import android.view.View;

import com.alrinor.library.widgets.DialogClickListener;

/**
 * 网络设置点击事件
 */
class NetworkSettingsClick implements DialogClickListener {
	final LocationTracker tracker;
	NetworkSettingsClick(LocationTracker tracker) {
		super();
		this.tracker = tracker;
	}

	@Override
	public void onClick(View view) {
		tracker.openWirelessSettings();
		
	}
}
