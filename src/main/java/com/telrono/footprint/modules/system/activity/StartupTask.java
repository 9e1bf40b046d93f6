/*
 * Calls the activity's startVersionCheck on a background worker thread, with no result and no
 * main-thread follow-up.
 */
package com.telrono.footprint.modules.system.activity;

import android.os.AsyncTask;

/**
 * 启动时在后台开始静默的版本检查
 */
class StartupTask extends AsyncTask<Void, Void, Void> {
	final SplashActivity activity;

	StartupTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.startVersionCheck();
		return null;
	}
}
