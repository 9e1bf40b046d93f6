// Stand-in for the speech SDK's SpeechLogger: logs to android.util.Log; level 0 logs errors only.
package com.baidu.speechsynthesizer.publicutility;

import android.util.Log;

public class SpeechLogger {
	private static final String TAG = "SpeechSynthesizer";
	private static int logLevel = 0;

	public static int getLogLevel() {
		return logLevel;
	}

	public static void logV(String msg) {
		if (logLevel >= 1) {
			Log.v(TAG, msg);
		}
	}

	public static void logD(String msg) {
		if (logLevel >= 1) {
			Log.d(TAG, msg);
		}
	}

	public static void logI(String msg) {
		if (logLevel >= 1) {
			Log.i(TAG, msg);
		}
	}

	public static void logE(String msg) {
		Log.e(TAG, msg);
	}
}
