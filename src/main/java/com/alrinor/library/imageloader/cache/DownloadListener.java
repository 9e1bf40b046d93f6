/*
 * Callbacks ImageDownloader makes from its worker thread.
 */
package com.alrinor.library.imageloader.cache;

public interface DownloadListener {
	void onSuccess(String filePath);

	void onFailure();

	void onProgress(int percent);
}
