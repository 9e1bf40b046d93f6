/*
 * Reads the loader's preferences from the "lib_imageloader" store. Each getInstance call builds a
 * fresh wrapper.
 */
package com.alrinor.library.imageloader.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrinor.library.app.MainApplication;

public class ImageLoaderSettings {
	private SharedPreferences prefs;

	private ImageLoaderSettings(Context context) {
		prefs = context.getSharedPreferences("lib_imageloader", Context.MODE_PRIVATE);
	}

	public static ImageLoaderSettings getInstance() {
		return new ImageLoaderSettings(MainApplication.getInstance());
	}

	public boolean isLoadOver3gAllowed() {
		// Defaults to true when never stored.
		return prefs.getBoolean("isloadimg3g", true);
	}
}
