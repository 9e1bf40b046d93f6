// Stand-in for the analytics SDK's MobclickAgent: page and session events go nowhere.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
