/*
 * Timer task that posts a what=1 message to TimerUtil's handler each period, unless the owner is
 * paused.
 */
package com.telrono.footprint.util;

import android.os.Message;

import java.util.TimerTask;

class TimerTick extends TimerTask {
	final TimerUtil owner;

	TimerTick(TimerUtil owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.isPaused()) {
			Message message = new Message();
			message.what = 1;
			TimerUtil.handler.sendMessage(message);
		}
	}

}
