/*
 * Maps an image url to files in an "imagesCache" directory. The name is the MD5 of the url plus
 * the url's extension, and an MD5 + ".tmp" file holds a download until it is renamed.
 */
package com.alrinor.library.imageloader.cache;

import android.content.Context;
import android.os.Environment;

import com.alrinor.library.download.Md5Util;
import com.alrinor.library.download.StringUtil;

import java.io.File;

public class ImageCacheFiles {
	public static File getCacheDir(Context context) {
		File cacheDir;
		// Uses app-specific external storage when it is mounted, otherwise the internal files dir.
		// The directory is created on every lookup, and the mkdirs result is ignored.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(context.getExternalFilesDir(null), "imagesCache");
		} else {
			cacheDir = new File(context.getFilesDir(), "imagesCache");
		}
		cacheDir.mkdirs();

		return cacheDir;
	}

	public static String getCachePath(String url, Context context) {
		return getCacheDir(context) + "/" + getCacheFileName(url);
	}

	public static boolean isRemoteUrl(String url) {
		// Any url containing "http", https included, counts as remote.
		return !StringUtil.isEmpty(url) && url.contains("http");
	}

	public static File getTempFile(String url,Context context) {
		String tempFileName = Md5Util.md5(url) + ".tmp";
		File cacheDir = ImageCacheFiles.getCacheDir(context);
		return new File(cacheDir, tempFileName);
	}
	
	public static String getCacheFileName(String url) {
		return Md5Util.md5(url) + getFileExtension(url);
	}

	public static String getFileExtension(String url) {
		// Everything from the last dot of the last path segment on, dot included; empty when that
		// segment has no dot.
		int dot = url.lastIndexOf(".");
		return dot > url.lastIndexOf("/") ? url.substring(dot) : "";
	}
}
