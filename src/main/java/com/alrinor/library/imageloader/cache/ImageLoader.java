/*
 * A singleton that shows a url in an ImageView. It tries the memory cache, then the decoded disk
 * cache file, then a download on a five-thread pool. Requests for a url already downloading are
 * queued in pendingRequests under that url, so one download serves them all.
 * MainThreadDownloadListener posts results to the main looper, where the list is removed and each
 * task finished. load touches the ImageView, so it runs on the main thread, which is also where
 * the posted runnables read pendingRequests.
 */
package com.alrinor.library.imageloader.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alrinor.library.app.MainApplication;
import com.alrinor.library.download.NetworkUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	/**
	 * Bound to the main looper, so the posted download results run on the UI thread.
	 */
	final Handler mainHandler = new Handler(Looper.getMainLooper());
	BitmapMemoryCache memoryCache;
	HashMap<String, LinkedList<ImageTask>> pendingRequests;
	private boolean loadOver3g = true;
	private ExecutorService executor;
	private Context context;
	private static ImageLoader instance;

	private ImageLoader(Context context) {
		this.context = context;
		this.memoryCache = BitmapMemoryCache.getInstance();
		this.executor = Executors.newFixedThreadPool(5);
		this.pendingRequests = new HashMap<String, LinkedList<ImageTask>>();
		// Read once when the singleton is built, so later changes to the stored setting do not
		// reach this instance.
		this.loadOver3g = ImageLoaderSettings.getInstance().isLoadOver3gAllowed();
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader(MainApplication.getInstance());
				}
			}
		}
		return instance;
	}

	private ImageTask createTask(String url, ImageView imageView, int placeholderResId) {
		ImageTask task = new ImageTask();
		task.url = url;
		task.imageView = imageView;
		task.placeholderResId = placeholderResId;
		return task;
	}

	@SuppressLint("HandlerLeak")
	private void startDownload(String url) {
		ImageDownloader downloader = new ImageDownloader(context, url);
		downloader.setListener(new MainThreadDownloadListener(this, url));
		// The returned Future is dropped; the outcome arrives only through the listener.
		executor.submit(downloader);
	}

	private boolean loadFromMemoryCache(ImageTask task) {
		Bitmap bm = memoryCache.getBitmap(task.url);
		if (bm != null) {
			task.reportProgress(100);
			task.deliverBitmap(bm);
			return true;
		}
		return false;
	}

	private boolean loadFromDiskCache(ImageTask task) {
		// A missing file or a failed decode gives null, which sends the task on to the network.
		Bitmap bm = decodeFile(ImageCacheFiles.getCachePath(task.url,context));
		if (bm != null) {
			memoryCache.putBitmap(task.url, bm);
			task.reportProgress(100);
			task.deliverBitmap(bm);
			return true;
		}
		return false;
	}

	public Bitmap decodeFile(String pathName) {
		Bitmap mBitmap = null;
		if (pathName != null) {
			File f = new File(pathName);
			if (f.exists()) {
				try {
					// Downsampled toward at most about 640x800.
					mBitmap = BitmapDecoder.decodeScaled(pathName, 640, 800);
				} catch (Exception e1) {
					e1.printStackTrace();
				} catch (OutOfMemoryError e1) {
					System.gc();
					e1.printStackTrace();
				}
			}
		}

		return mBitmap;
	}

	public void load(ImageTask task) {
		task.showPlaceholder();
		if (!ImageCacheFiles.isRemoteUrl(task.url)) {
			task.showFallbackImage();
		} else if (!loadFromMemoryCache(task) && !loadFromDiskCache(task)) {
			// A list here means a download for this url is in flight, so the task just waits on
			// it.
			LinkedList<ImageTask> taskList = pendingRequests.get(task.url);
			if (taskList != null) {
				taskList.add(task);
			} else {
				// Fails at once when loading over mobile data is off and the device is not on
				// Wi-Fi.
				if (!loadOver3g && !NetworkUtil.isWifiConnected(context)) {
					// A null bitmap shows the placeholder, if any, and still fires onLoaded.
					task.deliverBitmap(null);
				} else {
					taskList = new LinkedList<ImageTask>();
					taskList.add(task);
					// The list is registered before the download starts, so any later request for
					// the url joins it.
					pendingRequests.put(task.url, taskList);
					startDownload(task.url);
				}
			}
		}
	}

	public void display(final String url, final ImageView imageView) {
		// 0 means no placeholder.
		display(url, imageView, 0);
	}

	public void display(final String url, final ImageView imageView, int placeholderResId) {
		// Tasks built here have no callback; callers wanting progress pass their own task to load.
		final ImageTask task = createTask(url, imageView, placeholderResId);
		load(task);
	}


}
