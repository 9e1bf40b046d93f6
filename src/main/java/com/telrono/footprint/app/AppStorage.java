/*
 * Builds a named subdirectory in app-private storage and creates it before returning. It uses the
 * external files directory when external media is mounted, and internal files otherwise.
 */
package com.telrono.footprint.app;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用程序存储文件管理
 * 
 */
public class AppStorage {
	public static File getDir(Context context, String dir) {
		File f = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			f = new File(context.getExternalFilesDir(null), dir);
		} else {
			f = new File(context.getFilesDir(), dir);
		}
		f.mkdirs();
		return f;
	}
}
