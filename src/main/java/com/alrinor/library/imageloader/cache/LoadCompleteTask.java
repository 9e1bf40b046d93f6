/*
 * Runs on the main looper after a download ends. It takes the url's pending list and, for each
 * waiting task, decodes the file and shows it, or shows the placeholder. On failure filePath is
 * null, so decodeFile returns null and every task gets the fallback.
 */
package com.alrinor.library.imageloader.cache;

import android.graphics.Bitmap;

import com.alrinor.library.download.Logger;

import java.util.LinkedList;

class LoadCompleteTask implements Runnable {
	final MainThreadDownloadListener owner;
	private final String url;
	private final String filePath;

	LoadCompleteTask(MainThreadDownloadListener owner, String url, String filePath) {
		this.owner = owner;
		this.url = url;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		// Removing the list means a later request for this url no longer joins it; it finds the
		// memory cache or starts anew.
		final LinkedList<ImageTask> tasks = owner.loader.pendingRequests.remove(url);
		Logger.log(url);
		for (ImageTask task : tasks) {
			// Decoded once per waiting task; each put replaces the url's earlier cache entry.
			Bitmap bm = owner.loader.decodeFile(filePath);
			if (bm != null) {
				task.deliverBitmap(bm);
				owner.loader.memoryCache.putBitmap(url, bm);
			} else {
				task.showFallbackImage();
			}
		}
	}
}
