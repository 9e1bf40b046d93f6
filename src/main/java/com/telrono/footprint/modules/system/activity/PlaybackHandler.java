/*
 * Either message can arrive first, and each one only sets its flag. Every 1 or 2 that arrives
 * after both flags are set calls drawTrack again.
 */
package com.telrono.footprint.modules.system.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 消息1：地图加载完成；消息2：轨迹点已读取。两者都到齐后绘制轨迹
 */
class PlaybackHandler extends Handler {
	final PlaybackActivity activity;
	private boolean mapLoaded, pointsLoaded;

	PlaybackHandler(PlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			mapLoaded = true;
			break;
		case 2:
			pointsLoaded = true;
			break;
		default:
			// Other codes are ignored.
			return;
		}
		if (mapLoaded && pointsLoaded) {
			activity.drawTrack();
		}
	}
}
