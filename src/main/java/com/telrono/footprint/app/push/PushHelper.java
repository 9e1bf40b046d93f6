/*
 * Starts Baidu push work with the API key from string resources and enables location-based push.
 * startPushIfNeeded does this only when push is wanted and not already bound.
 */
package com.telrono.footprint.app.push;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.alrinor.library.download.Logger;
import com.telrono.foorpriny.e.R;

public class PushHelper {
	public static void startPushIfNeeded(Context context) {
		PushPrefs prefs = new PushPrefs(context);
		if(prefs.isNeedPush() && !prefs.isPushBinded()) {
			startPush(context);
		}
	}

	public static void startPush(Context context) {
		Logger.log("satartPush");
		PushManager.startWork(context, 0, context.getResources().getString(R.string.apikey_baidu));
		PushManager.enableLbs(context);
	}
}
