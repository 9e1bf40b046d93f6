/*
 * Appends the positions stored under the record's image name to the activity's points list off the
 * main thread, then reports completion from onPostExecute.
 */
package com.telrono.footprint.modules.system.activity;

import android.os.AsyncTask;

import com.telrono.footprint.model.Position;
import com.telrono.footprint.util.JsonFileCache;

import java.io.IOException;

/**
 * 在后台读取记录的轨迹点（以记录的图片名称保存），读完后通知handler
 */
class DrawTrackTask extends AsyncTask<Void, Void, Void> {
	final PlaybackActivity activity;

	DrawTrackTask(PlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			activity.points.addAll(JsonFileCache.readList(activity, activity.sport.imageName, Position.class));
		} catch (IOException e) {
			// An I/O error is only logged. Message 2 is still sent, so drawing goes ahead with
			// whatever points were read.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.handler.sendEmptyMessage(2);
	}
}
