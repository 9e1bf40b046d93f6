/*
 * Shows an image in an ImageView synchronously. The placeholder is shown first, then the bitmap
 * from the shared memory cache under the url key. Failing that, the image is decoded from the
 * imagesCache folder, where url is used as the file name, and cached. clearCache deletes files
 * with image suffixes from a storage folder.
 */
package com.telrono.footprint.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alrinor.library.app.MainApplication;
import com.alrinor.library.download.StringUtil;
import com.alrinor.library.imageloader.cache.BitmapDecoder;
import com.alrinor.library.imageloader.cache.BitmapMemoryCache;
import com.alrinor.library.imageloader.cache.ImageTask;
import com.telrono.footprint.app.AppStorage;

import java.io.File;

/**
 * 从内存或存储中加载图片并显示到ImageView上
 */
public class ImageLoader {
	private static ImageLoader instance;
	private Context context;
	private BitmapMemoryCache cache;

	private ImageLoader(Context context) {
		this.context = context;
		this.cache = BitmapMemoryCache.getInstance();
	}

	private Bitmap decodeBitmap(String path) {
		if (path != null && new File(path).exists()) {
			try {
				// 640 and 800 are passed to BitmapDecoder as they stand; failures return null, as
				// in ImageCache.decodeFile.
				return BitmapDecoder.decodeScaled(path, 640, 800);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError error) {
				System.gc();
				error.printStackTrace();
			}
		}
		return null;
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					// Holds the application object, so the singleton keeps no Activity alive.
					instance = new ImageLoader(MainApplication.getInstance());
				}
			}
		}
		return instance;
	}

	/**
	 * 清除缓存
	 */
	public static boolean clearCache(Context context, String dir) {
		boolean flag = false;
		File root = AppStorage.getDir(context, dir);
		if (root.exists()) {
			File files[] = root.listFiles();
			for (int i = 0; i < files.length; i++) {
				try {
					String name = files[i].getName();
					// Takes the last three characters: "a.png" gives "png" and is deleted, while
					// "b.jpeg" gives "peg" and is kept. A name shorter than three characters
					// throws, which stops the loop and returns false.
					String suffix = name.substring(name.length() - 3,
							name.length());
					if (suffix.equalsIgnoreCase("PNG")
							|| suffix.equalsIgnoreCase("JPG")
							|| suffix.equalsIgnoreCase("GIF")) {
						files[i].delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return flag;
				}
			}
		}
		// Also true when the folder does not exist.
		return true;
	}

	private boolean loadFromMemory(ImageTask request) {
		Bitmap bitmap = cache.getBitmap(request.url);
		if (bitmap != null) {
			request.reportProgress(100);
			request.deliverBitmap(bitmap);
			return true;
		}
		return false;
	}

	private boolean loadFromDisk(ImageTask request) {
		String fileName = ImagePathUtil.getImagePath(context, "imagesCache",
				request.url);
		Bitmap bitmap = decodeBitmap(fileName);
		if (bitmap != null) {
			// Caching under the url makes the next display of the same image a memory hit.
			cache.putBitmap(request.url, bitmap);
			request.reportProgress(100);
			request.deliverBitmap(bitmap);
			return true;
		} else {
			return false;
		}
	}

	private void load(ImageTask task) {
		// With an empty url, the placeholder stays shown.
		task.showPlaceholder();
		if (StringUtil.isEmpty(task.url)) {
			// do nothing
		} else if (loadFromMemory(task)) {
			// do nothing
		} else if (loadFromDisk(task)) {
			// do nothing
		}
	}

	private ImageTask buildRequest(String url, ImageView imageView, int resId) {
		ImageTask request = new ImageTask();
		request.url = url;
		request.imageView = imageView;
		request.placeholderResId = resId;
		return request;
	}

	public void display(String url, ImageView imageView, int resId) {
		ImageTask request = buildRequest(url, imageView, resId);
		load(request);
	}
}
