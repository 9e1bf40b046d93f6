/*
 * Reacts to the ad dialog for one push message. Hiding the dialog records the message id in
 * SettingsPrefs. Clicking the ad starts a DownloadTask with the message's content and app name.
 */
package com.telrono.footprint.app.push;

import android.content.Context;
import android.view.View;

import com.alrinor.library.download.task.DownloadTask;
import com.telrono.footprint.preferences.SettingsPrefs;
import com.telrono.footprint.widgets.AdClickListener;

class PushDialogListener implements AdClickListener {

	final BaiduFrontiaPushReceiver receiver;

	private final Context context;

	private final PushMessage message;
	
	PushDialogListener(BaiduFrontiaPushReceiver receiver, Context context,PushMessage message) {
		this.receiver = receiver;
		this.context = context;
		this.message = message;
	}

	@Override
	public void onHidden() {
		// showAdDialog checks this same key before preparing the dialog for a later message.
		SettingsPrefs.getInstance().setRawValue(message.messageId);
	}

	@Override
	public void onAdClicked(View view) {
		DownloadTask task = new DownloadTask(context, message.content, message.appName);
		task.start();
	}

}
