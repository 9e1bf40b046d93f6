/*
 * Runs on the handler's thread. Each what=1 message adds one to TimerUtil.elapsedSeconds, formats
 * the total as HH:MM:SS, and passes the text and the seconds to the TimerUtil listener.
 */
package com.telrono.footprint.util;

import android.os.Handler;
import android.os.Message;

import com.alrinor.library.download.Logger;

class TimerHandler extends Handler {
	public String timeText;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			TimerUtil.elapsedSeconds += 1;
			// For example, 3725 s gives 62 minutes and 5 seconds; then hours = 1 and minutes = 2,
			// so the text is "01:02:05".
			int minutes = (int) (TimerUtil.elapsedSeconds / 60);
			int seconds = (int) (TimerUtil.elapsedSeconds % 60);
			int hours = minutes / 60;
			minutes = minutes % 60;
			try {
				timeText = String.format("%1$02d:%2$02d:%3$02d", hours,
						minutes, seconds);
			} catch (Exception e) {
				timeText = hours + ":" + minutes + ":" + seconds;
				e.printStackTrace();
			}
			if (TimerUtil.getInstance().listener != null) {
				TimerUtil.getInstance().listener.onTimeChanged(timeText);
				// Only the 0–59 seconds part is passed, not the total count.
				TimerUtil.getInstance().listener.onSecondsChanged(seconds);
			} else {
				Logger.log("TimerUtil.listener == null");
			}

			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
