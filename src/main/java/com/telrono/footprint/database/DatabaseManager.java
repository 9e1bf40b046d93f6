/*
 * Hands out one shared writable SQLiteDatabase from a single DatabaseOpenHelper. It counts opens,
 * so the connection closes only when the last user releases it. Every getDatabase call must be
 * paired with exactly one closeDatabase call, as RecordDao does around each insert and query.
 */
package com.telrono.footprint.database;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.telrono.footprint.app.FPApplication;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
	/**
	 * Number of outstanding getDatabase calls; the database is opened on the step from 0 to 1 and
	 * closed on the step from 1 to 0.
	 */
	private AtomicInteger openCount = new AtomicInteger();

	private static DatabaseManager instance;

	private static DatabaseOpenHelper helper;

	private SQLiteDatabase database;

	private DatabaseManager() {
		helper = DatabaseOpenHelper.create(FPApplication.getInstance().getApplicationContext());
	}

	public synchronized static DatabaseManager getInstance() {
		if (instance == null) {
			synchronized (DatabaseManager.class) {
				if (instance == null) {
					instance = new DatabaseManager();
				}
			}
		}
		return instance;
	}
    @SuppressLint("NewApi")
	public synchronized SQLiteDatabase getDatabase() {
		if (openCount.incrementAndGet() == 1) {
			database = helper.getWritableDatabase();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// 启用WAL，允许读写并行
				database.enableWriteAheadLogging();
			}
		}
		return database;
	}

	public synchronized void closeDatabase() {
		if (openCount.decrementAndGet() == 0) {
			database.close();
			database = null;
		}
	}

}
