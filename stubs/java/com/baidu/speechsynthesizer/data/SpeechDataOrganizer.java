// Stand-in for the speech SDK's SpeechDataOrganizer: the packages of one text in order, their audio
// handed to the player one by one.
package com.baidu.speechsynthesizer.data;

import android.os.Handler;

import java.util.ArrayList;

public class SpeechDataOrganizer {
	private ArrayList packages = new ArrayList();
	private int played;
	private Handler waiting;

	public synchronized void reset() {
		packages.clear();
		played = 0;
		waiting = null;
	}

	public synchronized void add(SpeechPackage pkg) {
		packages.add(pkg);
		if (waiting != null) {
			waiting.sendEmptyMessage(1);
			waiting = null;
		}
	}

	public synchronized int size() {
		return packages.size();
	}

	/**
	 * The next audio to play, or null when there is none yet; then the handler gets message 1 when a
	 * package comes.
	 */
	public synchronized byte[] nextAudio(Handler handler) {
		if (played < packages.size()) {
			return ((SpeechPackage) packages.get(played++)).audioData;
		}
		waiting = handler;
		return null;
	}

	/** All played, the last package included. */
	public synchronized boolean isAllPlayed() {
		return played > 0 && played == packages.size() && ((SpeechPackage) packages.get(played - 1)).index < 0;
	}
}
