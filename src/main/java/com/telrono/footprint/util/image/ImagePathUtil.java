/*
 * Builds image file paths inside an app storage folder, and names image files by the MD5 of name,
 * calorie and mileage joined together, plus ".png".
 */
package com.telrono.footprint.util.image;

import android.content.Context;

import com.alrinor.library.download.Md5Util;
import com.telrono.footprint.app.AppStorage;

import java.io.File;

public class ImagePathUtil {

	public static String getImagePath(Context context, String folder,
			String imageName) {
		File dir = AppStorage.getDir(context, folder);
		return dir.getAbsolutePath() + "/" + imageName;
	}

	public static String getImageFileName(String name, String calorie,
			String mileage) {
		return Md5Util.md5(name + calorie + mileage) + ".png";
	}
}
