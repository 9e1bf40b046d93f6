/*
 * A lazily created, process-wide bitmap cache keyed by url. It is bounded to one eighth of the VM
 * heap limit, measured in kilobytes.
 */
package com.alrinor.library.imageloader.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 内存缓存，最大使用系统可用内存8分之一，使用LRU算法
 *
 */
public class BitmapMemoryCache {
	private LruCache<String, Bitmap> memoryCache;
	private static BitmapMemoryCache instance;

	private BitmapMemoryCache() {
		// With a 256 MB heap limit: 262144 KB / 8 = 32768 KB of bitmaps.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
		memoryCache = new BitmapLruCache(this, maxMemory);
	}

	/**
	 * The null check is repeated inside the class lock, so concurrent first calls build only one
	 * instance.
	 */
	public static BitmapMemoryCache getInstance() {
		if (instance == null) {
			synchronized (BitmapMemoryCache.class) {
				if (instance == null) {
					instance = new BitmapMemoryCache();
				}
			}
		}
		return instance;
	}

	public Bitmap getBitmap(String url) {
		return memoryCache.get(url);
	}

	public void putBitmap(String cacheKey, Bitmap value) {
		memoryCache.put(cacheKey, value);
	}
}
