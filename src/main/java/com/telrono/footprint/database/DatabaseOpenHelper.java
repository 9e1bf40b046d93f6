/*
 * Opens the footprint.db SQLite file at schema version 1 and creates the TRecord table from
 * RecordDao's SQL.
 */
package com.telrono.footprint.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

	/**
	 * 数据库连接器
	 */
	private DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public static DatabaseOpenHelper create(Context context) {
		return new DatabaseOpenHelper(context, "footprint.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(RecordDao.createTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Reruns the CREATE TABLE IF NOT EXISTS statement, so an existing TRecord table is kept as
		// it is.
		onCreate(db);
	}

}
