/*
 * Per-task hooks for download progress in percent and for the url having finished loading.
 */
package com.alrinor.library.imageloader.cache;

public interface ImageLoadCallback {
	void onProgress(int percent);

	void onLoaded(String url);
}
