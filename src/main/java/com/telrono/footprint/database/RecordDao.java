/*
 * Maps Record objects to and from rows of the TRecord table. Each public method borrows the shared
 * connection from DatabaseManager and releases it before returning. queryRecords first reads a
 * month's totals, then that month's newest rows, and stamps the totals on each Record; queryMonths
 * lists the months present.
 */
package com.telrono.footprint.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alrinor.library.download.Logger;
import com.telrono.footprint.model.Record;

import java.util.ArrayList;

public class RecordDao {

	private static RecordDao instance = null;

	private DataEmptyListener listener;

	private RecordDao() {
	}

	/**
	 * Builds a Record from the current cursor row, overwriting the constructor's defaults. Every
	 * named column must be in the query's select list, or getColumnIndex returns -1. The kid key
	 * column is not read.
	 */
	private Record cursorToRecord(Cursor cursor) {
		Record record = new Record();
		record.altitude = cursor.getInt(cursor.getColumnIndex("altitude"));
		record.mileage = cursor.getInt(cursor.getColumnIndex("mileage"));
		record.month = cursor.getInt(cursor.getColumnIndex("month"));
		record.walkingNumber = cursor.getInt(cursor.getColumnIndex("walkingnumber"));
		record.calorie = cursor.getInt(cursor.getColumnIndex("calorie"));
		record.speed = cursor.getFloat(cursor.getColumnIndex("speed"));
		record.imageName = cursor.getString(cursor.getColumnIndex("imagename"));
		record.timestamp = cursor.getLong(cursor.getColumnIndex("_date"));
		record.elapsedTime = cursor.getString(cursor.getColumnIndex("elapsedtime"));
		return record;
	}

	public static String createTableSql() {
		return "CREATE TABLE IF NOT EXISTS TRecord (" + "kid INTEGER PRIMARY KEY AUTOINCREMENT, " + "_date LONG, " + "calorie INTEGER, " + "elapsedtime TEXT, " + "walkingnumber INTEGER, " + "altitude INTEGER, " + "mileage INTEGER, " + "month INTEGER, " + "speed FLOAT, " + "imagename TEXT" + ")";
	}

	/**
	 * Leaves kid out so SQLite assigns it through AUTOINCREMENT; totalCalorie, totalMileage,
	 * segmentDistance and gpsSpeed are not stored.
	 */
	private ContentValues toContentValues(Record record) {
		ContentValues values = new ContentValues();
		values.put("_date", record.timestamp);
		values.put("calorie", record.calorie);
		values.put("elapsedtime", record.elapsedTime);
		values.put("walkingnumber", record.walkingNumber);
		values.put("altitude", record.altitude);
		values.put("mileage", record.mileage);
		values.put("month", record.month);
		values.put("imagename", record.imageName);
		values.put("speed", record.speed);
		return values;
	}

	public static RecordDao getInstance() {
		if (instance == null) {
			synchronized (RecordDao.class) {
				if (instance == null) {
					instance = new RecordDao();
				}
			}
		}
		return instance;
	}

	public long insertRecord(Record record) {
		SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
		ContentValues values = toContentValues(record);
		// insert returns the new row id, or -1 when the row could not be written.
		long result = database.insert("TRecord", null, values);
		Logger.log("DBTRecord_insert:" + result);
		DatabaseManager.getInstance().closeDatabase();
		return result;
	}

	/**
	 * Both arguments are turned into strings with String.valueOf and bound as parameters. For
	 * month 3 and count 10 it returns at most 10 March rows, newest first. Each row carries the
	 * sum of calorie and mileage over all March rows, not just the returned ones.
	 */
	public ArrayList queryRecords(Object month, Object count) {
		SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
		ArrayList list = new ArrayList();
		Cursor totalCursor = database.rawQuery("SELECT sum(calorie) as totalcalorie,sum(mileage) as totalmileage FROM TRecord WHERE month=?  ORDER BY _date DESC", new String[] { String.valueOf(month) });
		int totalCalorie = 0;
		int totalMileage = 0;
		if (totalCursor.moveToNext()) {
			totalCalorie = totalCursor.getInt(totalCursor.getColumnIndex("totalcalorie"));
			totalMileage = totalCursor.getInt(totalCursor.getColumnIndex("totalmileage"));
		}
		totalCursor.close();
		Cursor cursor = database.rawQuery("SELECT _date,imagename,calorie,elapsedtime,walkingnumber,altitude,mileage,month,speed FROM TRecord" + " WHERE month=?" + " ORDER BY _date DESC limit ?", new String[] { String.valueOf(month), String.valueOf(count) });
		while (cursor.moveToNext()) {
			Record record = cursorToRecord(cursor);
			record.totalCalorie = totalCalorie;
			record.totalMileage = totalMileage;
			list.add(record);
		}
		cursor.close();
		// The listener is told only when no rows came back, and this happens before the connection
		// is released.
		if (listener != null && list.size() < 1) {
			listener.onDataEmpty();
		}
		DatabaseManager.getInstance().closeDatabase();
		return list;
	}

	public void setListener(DataEmptyListener listener) {
		this.listener = listener;
	}

	public ArrayList queryMonths() {
		SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
		ArrayList list = new ArrayList();
		// Each month value appears once, added as an Integer.
		Cursor cursor = database.rawQuery("SELECT DISTINCT month FROM TRecord ORDER BY _date DESC", null);
		while (cursor.moveToNext()) {
			list.add(cursor.getInt(cursor.getColumnIndex("month")));
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		return list;
	}
}
