/*
 * Implements all four download callbacks as no-ops, so a subclass overrides only the events it
 * needs. Because it is abstract, it must be subclassed.
 */
package com.telrono.footprint.location;

import com.alrinor.library.download.task.DownloadListener;

public abstract class DefaultDownloadListener implements DownloadListener {

	@Override
	public void onStart(int id, String fileName, int percent) {

	}

	@Override
	public void onComplete(int id, String fileName, String url) {

	}

	@Override
	public void onProgress(int id, String fileName, int percent) {

	}

	@Override
	public void onFailed(int id, String fileName, String url) {

	}
}
