/*
 * Serializable value object for one tracked record, stored as a TRecord row by RecordDao, which
 * also fills the month totals when reading.
 */
package com.telrono.footprint.model;

import com.telrono.footprint.util.TimeUtils;

import java.io.Serializable;

public class Record implements Serializable {

	public Long timestamp;

	public String imageName;

	public String elapsedTime;

	public double calorie;

	public int walkingNumber;
	//总卡路里
	public int totalCalorie;
	//总里程
	public int totalMileage;
	//月份
	public int month;
	//速度
	public double speed;
	//海拔
	public int altitude;
	//里程
	public int mileage;

	public int segmentDistance;

	public double gpsSpeed;

	/**
	 * Starts with the current time and month from TimeUtils and zeroed counters; imageName stays
	 * null.
	 */
	public Record() {
		this.timestamp = TimeUtils.getCurrentTimeMillis();
		this.elapsedTime = "00:00:00";
		this.calorie = 0;
		this.walkingNumber = 0;
		this.totalCalorie = 0;
		this.totalMileage = 0;
		this.month = TimeUtils.getCurrentMonth();
		this.speed = 0;
		this.altitude = 0;
		this.mileage = 0;
	}
}
