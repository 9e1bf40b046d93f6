/*
 * Resolves app-private storage directories, preferring external storage and falling back to
 * internal storage, and builds file paths beneath them. getFileInSubDir goes through
 * getSubDirectory to getDownloadDir, which picks the files or cache root and creates the named
 * subdirectory on the way. Asking for a file path therefore also creates its parent folder.
 */
package com.alrinor.library.download;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * 返回文件目录
     */
    public static File getAppFilesDir(Context context) {
        // getExternalFilesDir returns null when shared storage is not available, hence the
        // fallback.
        File dir = context.getExternalFilesDir(null);
        //外部存储不可用时使用内部文件目录
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * 得到指定子目录的文件
     *
     * @param isExternal 是否使用文件目录（否则使用缓存目录）
     */
    public static File getFileInSubDir(Context context, String filename, String subDir, boolean isExternal) {
        File subDirectory = getSubDirectory(context, subDir, isExternal);

        return new File(subDirectory + "/" + filename);
    }

    /**
     * 得到指定的下载目录
     */
    public static File getDownloadDir(Context context, String subDir, boolean isExternal) {
        File dir = null;
        if (isExternal) {
            dir = getAppFilesDir(context);
        } else {
            dir = getAppCacheDir(context);
        }

        // A null or empty subDir returns the root itself, without calling mkdirs.
        if (subDir != null && !"".equals(subDir)) {
            dir = new File(dir + "/" + subDir);
            // This creates any missing parent folders; its boolean result is not checked, so an
            // existing folder is fine.
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * SD卡是否可用
     *
     * @return Boolean
     */
    public static Boolean isSdCardMounted() {
        // The result is true only for exactly MEDIA_MOUNTED, so a read-only mount counts as
        // unavailable.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 缓存文件目录
     */
    public static File getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        //外部存储不可用时使用内部缓存目录
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * 指定的子目录
     */
    public static File getSubDirectory(Context context, String subDir, boolean isExternal) {
        return getDownloadDir(context, subDir, isExternal);
    }
}
