/*
 * An LruCache whose entries are weighed in kilobytes, so the kilobyte max size passed in by
 * BitmapMemoryCache limits the total bitmap bytes it holds.
 */
package com.alrinor.library.imageloader.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
	final BitmapMemoryCache owner;

	BitmapLruCache(BitmapMemoryCache owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	// Size in kilobytes, matching the kilobyte-based max size
	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Integer division: 1280 row bytes × 800 rows = 1,024,000 bytes counts as 1000, and a
		// bitmap under 1 KB counts as 0.
		return value.getRowBytes() * value.getHeight() / 1024;
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);
	}
}
