/*
 * A main-thread runnable that forwards a percent to every task waiting on the url.
 */
package com.alrinor.library.imageloader.cache;

import java.util.LinkedList;

class ProgressUpdateTask implements Runnable {
	final MainThreadDownloadListener owner;
	private final String url;
	private final int progress;

	ProgressUpdateTask(MainThreadDownloadListener owner, String url, int progress) {
		this.owner = owner;
		this.url = url;
		this.progress = progress;
	}

	@Override
	public void run() {
		// The list is still present: progress is posted before completion from the same thread,
		// and the handler runs posts in order.
		final LinkedList<ImageTask> tasks = owner.loader.pendingRequests.get(url);
		for (ImageTask task : tasks) {
			task.reportProgress(progress);
		}
	}
}
