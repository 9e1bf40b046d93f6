/*
 * Receives each timer tick: the formatted elapsed time and its seconds part.
 */
package com.telrono.footprint.util;

public interface TimerListener {
	public void onTimeChanged(String timeText);

	public void onSecondsChanged(int second);
}
