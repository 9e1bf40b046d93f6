/*
 * Persists per-file download progress in the Tdownloadlog table, keyed by file name rather than by
 * the autoincrement id. The two setters insert a row on first use and otherwise update the
 * matching row; each writes only its own size column, so downloaded size and total size can be
 * recorded in either order. Getters fall back to 0 for downloaded size and -1 for total size when
 * no row exists. delete removes the record once a download finishes.
 */
package com.alrinor.library.download.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据操作类，下载
 */
public class DownloadLogDao {

    private DownloadDbHelper dbHelper;

    public DownloadLogDao(Context context) {
        this.dbHelper = new DownloadDbHelper(context);
    }

    public static String createTableSql() {
        // filename has no unique constraint; keeping one row per name depends on the setters
        // checking exists before they insert.
        return "CREATE TABLE IF NOT EXISTS Tdownloadlog (id integer primary key autoincrement, filename TEXT, downloadedsize INTEGER, filesize INTEGER)";
    }

    public static String dropTableSql() {
        return "DROP TABLE IF EXISTS Tdownloadlog";
    }

    /**
     * 记录已下载数据长度
     *
     * @param size     已下载大小
     * @param filename 文件名
     */
    public synchronized void setDownloadedSize(int size, String filename) {
        // synchronized on this instance, so two setters on the same object can't both see no row
        // and insert twice. Separate DAO instances do not share this lock.
        boolean isExists = exists(filename);

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("filename", filename);
        values.put("downloadedsize", size);

        if (isExists) {
            db.update("Tdownloadlog", values, "filename = ?", new String[]{filename});
        } else {
            db.insert("Tdownloadlog", null, values);
        }
        db.close();
    }

    /**
     * 判断是否存在
     *
     * @param filename 文件名
     * @return 是/否
     */
    public boolean exists(String filename) {
        boolean isExists = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from Tdownloadlog where filename = ?", new String[]{String.valueOf(filename)});
        if (cursor.getCount() > 0) {
            db.close();
            isExists = true;
        }
        cursor.close();

        return isExists;
    }

    /**
     * 获取已下载数据长度
     *
     * @param filename 文件名
     * @return 已下载大小
     */
    public int getDownloadedSize(String filename) {

        int size = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from Tdownloadlog where filename = ?", new String[]{String.valueOf(filename)});
        if (cursor.getCount() > 0) {
            // Only the first matching row is read.
            if (cursor.moveToNext()) {
                int i = cursor.getColumnIndex("downloadedsize");
                size = cursor.getInt(i);
            }
        }

        cursor.close();
        db.close();

        return size;
    }

    /**
     * 记录文件总长度
     */
    public synchronized void setFileSize(int filesize, String filename) {
        boolean isExists = exists(filename);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("filename", filename);
        values.put("filesize", filesize);

        if (isExists) {
            db.update("Tdownloadlog", values, "filename = ?", new String[]{filename});
        } else {
            db.insert("Tdownloadlog", null, values);
        }
        db.close();
    }

    /**
     * 获取文件总长度
     *
     * @param filename 文件名
     */
    public int getFileSize(String filename) {
        // -1 marks a file with no record, which keeps it apart from a recorded size.
        int size = -1;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from Tdownloadlog where filename = ?", new String[]{String.valueOf(filename)});
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                int i = cursor.getColumnIndex("filesize");
                size = cursor.getInt(i);
            }
        }
        cursor.close();
        db.close();
        return size;
    }

    /**
     * 下载完成后删除原来的下载记录
     *
     * @param filename 文件名
     */
    public void delete(String filename) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes every row with this name, so a later download of the same file starts with no
        // record.
        db.delete("Tdownloadlog", "filename = ?", new String[]{filename});
    }
}
