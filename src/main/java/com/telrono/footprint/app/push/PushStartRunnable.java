/*
 * Launches an activity after a delay for the push receiver. run starts the intent from the stored
 * context, which is why the receiver adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.telrono.footprint.app.push;

import android.content.Context;
import android.content.Intent;

class PushStartRunnable implements Runnable {

	final BaiduFrontiaPushReceiver receiver;
	private final Context context;
	private final Intent intent;

	PushStartRunnable(BaiduFrontiaPushReceiver receiver, Context context,Intent intent) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		context.startActivity(intent);
	}

}
