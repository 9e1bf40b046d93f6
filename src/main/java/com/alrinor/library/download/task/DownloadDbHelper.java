/*
 * Opens the SQLite database file bpdlog.db at schema version 1 and takes the SQL for its single
 * table from DownloadLogDao.
 */
package com.alrinor.library.download.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库辅助类
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

    public DownloadDbHelper(Context context) {
        super(context, "bpdlog.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DownloadLogDao.createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, which discards every saved progress
        // row.
        database.execSQL(DownloadLogDao.dropTableSql());
        onCreate(database);
    }

}
