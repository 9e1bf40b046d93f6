/*
 * Moves ImageDownloader callbacks from the worker thread onto the main looper by posting runnables
 * that act on the loader's pending list for the url.
 */
package com.alrinor.library.imageloader.cache;

class MainThreadDownloadListener implements DownloadListener {
	final ImageLoader loader;
	private final String url;

	MainThreadDownloadListener(ImageLoader loader, String url) {
		this.loader = loader;
		this.url = url;
	}

	@Override
	public void onSuccess(String filePath) {
		final LoadCompleteTask runnable = new LoadCompleteTask(this, url, filePath);
		loader.mainHandler.post(runnable);
	}

	@Override
	public void onFailure() {
		// Failure reuses the success path with a null path, which LoadCompleteTask turns into
		// placeholders.
		onSuccess(null);
	}

	@Override
	public void onProgress(int percent) {
		final ProgressUpdateTask task = new ProgressUpdateTask(this, url, percent);
		loader.mainHandler.post(task);
	}
}
