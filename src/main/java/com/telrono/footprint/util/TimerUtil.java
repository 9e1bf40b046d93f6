/*
 * Process-wide seconds counter. start schedules a daemon Timer whose TimerTick posts a message
 * every second to a static TimerHandler, which increments the static elapsedSeconds and notifies
 * the listener. Pausing only suppresses ticks, so counting resumes from the same value. stop
 * cancels the timer and resets the count to zero.
 */
package com.telrono.footprint.util;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器，以秒为单位
 */
public class TimerUtil {
	private static TimerUtil instance;
	private long intervalMillis = 1000;
	private Timer timer = null;
	private TimerTask timerTask = null;
	static long elapsedSeconds = 0;
	TimerListener listener;
	private boolean paused = false;
	/**
	 * Created when the class loads, so it binds to that thread's Looper, and ticks are handled on
	 * that thread.
	 */
	static Handler handler = new TimerHandler();

	/**
	 * 获取单例实例
	 */
	public static TimerUtil getInstance() {
		if (instance == null) {
			synchronized (TimerUtil.class) {
				if (instance == null) {
					instance = new TimerUtil();
				}
			}
		}
		return instance;
	}

	private TimerUtil() {

	}

	public void setListener(TimerListener listener) {
		this.listener = listener;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * 开启计时器
	 */
	public void start() {
		// 若上次的TimerTask没有停止，则使用上次的
		if (timerTask == null) {
			// Runs only when no task exists, so a second start does not add a second tick stream.
			timerTask = new TimerTick(this);
			timer = new Timer(true);
			// 延时 0 秒,周期 1 秒
			timer.schedule(timerTask, 0, intervalMillis);
		}
	}

	public long getElapsedSeconds() {
		return elapsedSeconds;
	}

	/**
	 * 停止计时器
	 */
	public void stop() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		elapsedSeconds = 0;
	}

	public boolean isPaused() {
		return paused;
	}

}
