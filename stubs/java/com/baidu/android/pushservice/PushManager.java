// Stand-in for the push SDK's PushManager: there is no push server, so startWork binds at once, giving this
// device new user and channel ids, and tells the app's receiver by a broadcast to the app's package.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.Random;

public final class PushManager {
	/** Results of bind and other methods ("method", "error", then the method's own extras). */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	/** A message: "title", "description". */
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	/** A tapped notification: "title", "description", "custom_content". */
	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	public static void startWork(Context context, int loginType, String apiKey) {
		Random random = new Random();
		Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
		intent.putExtra("method", "method_bind");
		intent.putExtra("error", 0);
		intent.putExtra("app_id", String.valueOf(apiKey.hashCode() & 0x7fffffff));
		intent.putExtra("user_id", String.valueOf(random.nextLong() & Long.MAX_VALUE));
		intent.putExtra("channel_id", String.valueOf(random.nextLong() & Long.MAX_VALUE));
		intent.putExtra("request_id", String.valueOf(random.nextInt(Integer.MAX_VALUE)));
		context.sendBroadcast(intent);
	}

	/** Location-based pushes need the push server; nothing to switch on here. */
	public static void enableLbs(Context context) {
	}
}
