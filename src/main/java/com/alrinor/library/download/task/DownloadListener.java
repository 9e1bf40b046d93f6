/*
 * Callbacks for a download's start, progress, completion and failure. DownloadTask passes its
 * notification id, the file name, and either a percent or the URL.
 */
package com.alrinor.library.download.task;

public interface DownloadListener {
	void onStart(int id, String fileName, int percent);
	void onProgress(int id, String fileName, int percent);
	void onComplete(int id, String fileName, String url);
	void onFailed(int id, String fileName, String url);
}
