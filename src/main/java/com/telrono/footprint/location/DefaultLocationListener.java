package com.telrono.footprint.location;

import com.alrinor.library.download.task.DownloadListener;

/**
 * Empty bodies let subclasses override only the download callbacks they need.
 */
public abstract class DefaultLocationListener implements DownloadListener {

	@Override
	public void onStart(int id, String cityCode, int progress) {

	}

	@Override
	public void onComplete(int id, String cityCode, String path) {

	}

	@Override
	public void onProgress(int id, String cityCode, int progress) {

	}

	@Override
	public void onFailed(int id, String cityCode, String path) {

	}
}
