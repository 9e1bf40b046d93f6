/*
 * Produces share images: a record image with a snapshot of a caption view drawn beneath it.
 * Composed bitmaps go into the shared BitmapMemoryCache and are written as PNGs to the
 * "shareCache" or "imagesCache" folder. loadBitmap tries memory under fileName+key, then the
 * shareCache file, then composes from the plain image found in memory or in imagesCache.
 * cacheAndSave composes from a given bitmap and saves it where shareMode says.
 */
package com.telrono.footprint.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alrinor.library.download.Logger;
import com.alrinor.library.imageloader.cache.BitmapDecoder;
import com.alrinor.library.imageloader.cache.BitmapMemoryCache;
import com.telrono.footprint.app.AppStorage;
import com.telrono.footprint.app.FPApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存工具类<br>
 * 图片将被缓存在手机存储中<br>
 * 以及缓存在内存中
 */
public class ImageCache {
	private static ImageCache instance;
	private BitmapMemoryCache memoryCache;
	/**
	 * Affects only cacheAndSave's target folder; loadBitmap always saves to shareCache.
	 */
	private boolean shareMode = false;

	private ImageCache() {
		memoryCache = BitmapMemoryCache.getInstance();
	}

	/**
	 * Returns null for a null path, a missing file, a decode exception or an OutOfMemoryError;
	 * maxWidth is passed through to BitmapDecoder.
	 */
	private Bitmap decodeFile(String path, int maxWidth) {
		if (path != null && new File(path).exists()) {
			try {
				return BitmapDecoder.decodeToWidth(path, maxWidth);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError error) {
				System.gc();
				error.printStackTrace();
			}
		}
		return null;
	}

	public static ImageCache getInstance() {
		if (instance == null) {
			synchronized (ImageCache.class) {
				if (instance == null) {
					instance = new ImageCache();
				}
			}
		}
		return instance;
	}

	/**
	 * When a bitmap is already cached under imageCacheName, it is returned as it is and original
	 * is not used.
	 */
	private Bitmap getOrCreateCached(Bitmap original, View caption,
			String imageCacheName) {
		// 从内存中寻找
		Bitmap bitmap = memoryCache.getBitmap(imageCacheName);
		// 内存中没有，则创建并加入到内存中
		if (bitmap == null) {
			bitmap = appendViewCapture(original, caption);
			memoryCache.putBitmap(imageCacheName, bitmap);
		}
		return bitmap;
	}

	/**
	 * 依据图片文件和视图生成新的图片<br>
	 * 新的图片拥有{@link View}的截图加上已经存在的图片信息
	 * 
	 * @param context
	 * @param fileName
	 *            图片文件名称
	 * @param key
	 *            与文件名称一起用作缓存名称
	 * @param caption
	 *            待截图并添加到新图片上的视图
	 */
	public Bitmap loadBitmap(Context context, String fileName, String key,
			View caption) {
		// The memory key is the two strings joined; for example, "a.png" and "s" give "a.pngs".
		Bitmap bitmap = memoryCache.getBitmap(fileName + key);
		if (bitmap == null) {
			// 存储中寻找
			String path = ImagePathUtil.getImagePath(context, "shareCache",
					fileName);
			// caption must not be null here, since its width is read before appendViewCapture
			// checks it.
			bitmap = decodeFile(path, caption.getWidth());
			// 存储中没有，则依据图片信息创建一个新的并保存
			if (bitmap == null) {
				// The plain image is cached under the bare file name, in the same singleton cache
				// that ImageLoader fills under its url.
				Bitmap temp = memoryCache.getBitmap(fileName);
				// 内存中没有，则从磁盘中解码并添加到内存中
				if (temp == null) {
					temp = decodeFile(ImagePathUtil.getImagePath(context,
							"imagesCache", fileName), caption.getWidth());
					// No source image on disk yet: there is nothing to compose or save.
					if (temp == null) {
						return null;
					}
					memoryCache.putBitmap(fileName, temp);
				}
				bitmap = appendViewCapture(temp, caption);
				// Saving to shareCache lets later calls find the composed image on disk after
				// memory drops it.
				saveBitmap(bitmap, fileName, true);
			}
			memoryCache.putBitmap(fileName + key, bitmap);
		}
		return bitmap;
	}

	/**
	 * 将视图的截图添加到图片下方，生成新的图片
	 * 
	 * @param temp
	 *            原始图片
	 * @param captionView
	 *            待截图并添加到新图片上的视图
	 * @return 新的图片，视图不可用或出错时返回原始图片
	 */
	public Bitmap appendViewCapture(Bitmap temp, View captionView) {
		// 依据文件加载图片，并添加视图信息
		if (captionView != null
				&& (captionView.getWidth() != 0 || captionView.getHeight() != 0)) {
			// The drawing cache must be enabled for getDrawingCache to return a snapshot;
			// createBitmap copies it, so the copy can be recycled without touching the view's
			// cache.
			captionView.setDrawingCacheEnabled(true);
			try {
				final Bitmap caption = Bitmap.createBitmap(captionView
						.getDrawingCache());
				// 创建一个等宽度且具有两者高度相加的图片
				Bitmap bitmap = Bitmap.createBitmap(captionView.getWidth(),
						temp.getHeight() + caption.getHeight(),
						Bitmap.Config.ARGB_8888);
				// 将背景图片和下方的视图截图绘制到创建的图片上
				Canvas canvas = new Canvas(bitmap);
				// The result is as wide as the caption view and as tall as both together; for
				// example, a 400 px image over a 120 px caption gives 520 px, with the caption
				// drawn at y = 400.
				canvas.drawBitmap(temp, 0, 0, null);
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.drawBitmap(caption, 0, temp.getHeight(), null);
				canvas.save(Canvas.ALL_SAVE_FLAG);
				// Only the copied caption is recycled; the source image stays usable by the caller
				// and the cache.
				caption.recycle();
				canvas.restore();
				temp = bitmap;

			} catch (Exception e) {
				// On any exception the original bitmap is returned unchanged.
				Logger.log("未开始定位");
			}
		}
		return temp;
	}

	/**
	 * 当发生图片更新时调用此方法以更新缓存和保存图片
	 * 
	 * @param original 原始图片
	 * @param view
	 *            用以添加到原始图片下方的视图
	 * @param imageName
	 *            缓存及保存的名称
	 */
	public Bitmap cacheAndSave(Bitmap original, View view, String imageName) {
		// Always writes to disk, even when the bitmap came from memory.
		Bitmap bitmap = getOrCreateCached(original, view, imageName);
		saveBitmap(bitmap, imageName, shareMode);
		return bitmap;
	}

	/**
	 * 保存图片到指定的文件夹中
	 * 
	 * @param bitmap
	 *            待保存到bitmap
	 * @param imageName
	 *            图片要保存成的名称
	 * @param shareMode
	 *            是否以分享模式保存
	 */
	public void saveBitmap(Bitmap bitmap, String imageName, boolean shareMode) {
		try {
			String cacheDirName = shareMode ? "shareCache" : "imagesCache";
			File dir = AppStorage.getDir(FPApplication.getInstance()
					.getApplicationContext(), cacheDirName);
			File file = new File(dir, imageName);
			// FileOutputStream truncates an existing file, so a saved image is overwritten, not
			// appended.
			if (!file.exists()) {
				file.createNewFile();
			}
			Logger.log(file.getAbsolutePath() + "开始保存"
					+ System.currentTimeMillis());
			BufferedOutputStream os = new BufferedOutputStream(
					new FileOutputStream(file));
			try {
				// PNG is lossless, so the quality value of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.flush();
			} finally {
				os.close();
			}
			Logger.log("保存成功" + System.currentTimeMillis());
		} catch (FileNotFoundException e) {
			// Failures are only logged; the caller is not told.
			e.printStackTrace();
			Logger.log("保存失败");
		} catch (IOException e) {
			Logger.log("保存失败");
			e.printStackTrace();
		}
	}

	/**
	 * 设置是否以分享模式保存
	 * 
	 * @param shareMode
	 *            是否分享模式
	 */
	public void setShareMode(boolean shareMode) {
		this.shareMode = shareMode;
	}

}
