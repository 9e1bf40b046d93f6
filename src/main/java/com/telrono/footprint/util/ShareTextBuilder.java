/*
 * Builds a one-line Chinese share message from a Record: today's date (not the record's), step
 * count, mileage, calories, and a fat figure formatted from the calorie value.
 */
package com.telrono.footprint.util;

import com.telrono.footprint.model.Record;

public class ShareTextBuilder {

	/**
	 * 根据Record生成分享的文本
	 */
	public static String buildShareText(Record r) {
		// A null record yields an empty string.
		if (r == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		builder.append("我正在使用跑步记录器：")
				.append(TimeUtils.formatCalendar("MM月dd日", TimeUtils.getCalendar()))
				.append("步行了(").append(r.walkingNumber).append(")步")
				.append(",共").append(FitnessUtils.formatDistance(r.mileage))
				.append("公里,").append("消耗了")
				.append(
						FitnessUtils.formatTwoDecimals(r.calorie) + "卡路里,")
				.append("成功减掉了")
				.append(FitnessUtils.formatDistance((float) r.calorie) + "克肥肉.");
		return builder.toString();
	}
}
