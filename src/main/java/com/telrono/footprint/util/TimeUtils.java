/*
 * Supplies the current time, the current month and date formatting, each call building a new
 * Calendar or SimpleDateFormat.
 */
package com.telrono.footprint.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {

	/**
	 * 获取当前时间(毫秒)
	 */
	public static Long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * 按指定格式格式化日历对象
	 */
	public static String formatCalendar(String format, Calendar cal) {
		SimpleDateFormat f = new SimpleDateFormat(format, Locale.CHINA);
		return f.format(cal.getTime());
	}

	public static Calendar getCalendar() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		return cal;
	}

	public static int getCurrentMonth() {
		// Formats the month as two digits, for example "03", and parses that to 3, giving values
		// from 1 to 12.
		return Integer.valueOf(formatCalendar("MM", getCalendar()));
	}
}
