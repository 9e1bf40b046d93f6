/*
 * One request to show a url in an optional ImageView with an optional callback. The view's tag
 * holds the url of its latest request, so a result arriving for an older url is not drawn over a
 * reused view.
 */
package com.alrinor.library.imageloader.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageTask {
	public String url;
	public ImageView imageView;
	public int placeholderResId;
	public ImageLoadCallback callback;

	public void showPlaceholder() {
		if (imageView != null) {
			// The tag is set first so that later results can check whether the view still wants
			// this url.
			imageView.setTag(url);
			if (placeholderResId != 0) {
				imageView.setImageResource(placeholderResId);
			}
		}
	}

	public void reportProgress(int progress) {
		if (callback != null) {
			// Without a view, progress is always reported.
			if (imageView == null || url.equals(imageView.getTag())) {
				callback.onProgress(progress);
			}
		}
	}

	public void deliverBitmap(Bitmap bitmap) {
		if (callback != null) {
			// Fires even for a null bitmap or a view that has moved on to another url.
			callback.onLoaded(url);
		}
		if (imageView != null && url.equals(imageView.getTag())) {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else if (placeholderResId != 0) {
				imageView.setImageResource(placeholderResId);
			}
		}
	}

	public void setCallback(ImageLoadCallback callback) {
		this.callback = callback;
	}

	public void showFallbackImage() {
		// Only shows the placeholder when the view is still tagged with this url, or the url is
		// null.
		if (placeholderResId != 0 && imageView != null && (url == null || url.equals(imageView.getTag()))) {
			imageView.setImageResource(placeholderResId);
		}
	}
}
