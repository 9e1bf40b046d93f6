/*
 * Decodes image files into downsampled RGB_565 bitmaps in two passes. decodeScaled and
 * decodeToWidth first read only the image bounds into an Options object, then derive a sample size
 * from them, and finally have decodeWithSampleSize decode the pixels. The two sample-size
 * calculators read only outWidth and outHeight, so a bounds pass must fill those first.
 */
package com.alrinor.library.imageloader.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

	/**
	 * The ratio is rounded, not floored: a width of 1500 with reqWidth 640 gives 2.34, so the
	 * sample size is 2. It stays 1 when the image is already no wider than requested.
	 */
	public static int calculateWidthSampleSize(BitmapFactory.Options options, int reqWidth) {
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (width > reqWidth) {
			inSampleSize = Math.round((float) width / (float) reqWidth);
		}
		return inSampleSize;
	}

	/**
	 * The smaller ratio wins, so the more constrained side ends up near its request. For example,
	 * 2000x1600 against 640x800 gives a height ratio of 2 and a width ratio of round(3.125) = 3,
	 * so the sample size is 2.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		final int height = options.outHeight;
		final int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = Math.min(heightRatio, widthRatio);
		}
		return inSampleSize;
	}

	public static Bitmap decodeWithSampleSize(String path, int sampleSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize;
		opts.inJustDecodeBounds = false;
		// RGB_565 stores 2 bytes per pixel and has no alpha.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		return BitmapFactory.decodeFile(path, opts);
	}

	public static Bitmap decodeScaled(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
		// no pixels, so its return value is ignored.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);

		opts.inSampleSize = calculateSampleSize(opts, reqWidth, reqHeight);
		return decodeWithSampleSize(path, opts.inSampleSize);
	}

	public static Bitmap decodeToWidth(String path, int reqWidth) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);

		opts.inSampleSize = calculateWidthSampleSize(opts, reqWidth);
		return decodeWithSampleSize(path, opts.inSampleSize);
	}

}
