/*
 * Stateless helpers that turn distance, time, height and weight into step counts, speed and
 * calorie figures. They also format those figures as plain text or as HTML-styled Spanned values
 * for display.
 */
package com.telrono.footprint.util;

import android.text.Html;
import android.text.Spanned;

import java.util.Locale;

public class FitnessUtils {

	/**
	 * 计算步数 迈距
	 */
	public static int calculateStepCount(float distance, float height) {
		// For distance 1000 and height 170 the stride is 62.9, giving 15.89, which the cast cuts
		// down to 15.
		return (int) (distance / (height * 0.37));
	}

	/**
	 * 计算速度
	 * 
	 * @param distance
	 *            距离
	 * @param elapsedTime
	 *            经过的时间
	 */
	public static double calculateSpeed(float distance, long elapsedTime) {
		// A zero distance or time returns 0, which also avoids dividing by zero; for 1000 and 600
		// the result is 1000 / 600 * 3.6 = 6.0.
		if (distance != 0 && elapsedTime != 0) {
			return (distance / elapsedTime) * 3.6;
		}
		return 0;
	}

	/**
	 * 计算卡路里
	 * 
	 * @param distance
	 *            距离
	 * @param avgSpeed
	 *            平均速度
	 */
	public static double calculateCalorie(float distance, double avgSpeed, float weight) {
		double speedMi = 3.6 * avgSpeed / 1.6;
		double k;
		// Picks k by band of speedMi. For avgSpeed 1.2, speedMi is 2.7, so k is 13.3; distance
		// 2000 with weight 60 then gives 13.3 * 2 * 6 = 159.6.
		if (speedMi <= 3.2) {
			k = 13.3;
		} else if (speedMi <= 4.8) {
			k = 30.8;
		} else {
			k = 53.6;
		}
		return k * (distance / 1000.0F) * (weight / 10.0F);
	}

	/**
	 * 生成可格式化的文本
	 */
	public static Spanned buildColoredText(String textColor, String text, String suffixText) {
		return buildColoredText(null, textColor, text, suffixText);
	}

	public static Spanned buildColoredText(String prefixText, String textColor, String text, String suffixText) {
		return buildColoredText(null, prefixText, textColor, text, suffixText);
	}

	public static Spanned buildColoredText(String prefixTextColor, String prefixText, String textColor, String text, String suffixText) {
		StringBuilder builder = new StringBuilder();
		// The prefix and its two non-breaking spaces are added only when prefixText is not null; a
		// null prefix colour leaves the prefix unstyled.
		if (prefixText != null) {
			if (prefixTextColor != null) {
				builder.append("<font color=" + prefixTextColor + " >" + prefixText + "</font>");
			} else {
				builder.append(prefixText);
			}
			builder.append("&nbsp;&nbsp;");
		}
		builder.append("<font color=" + textColor + " >" + text + "</font>");
		if (suffixText != null) {
			builder.append("&nbsp;&nbsp;<small><font color=\"#888888\">" + suffixText + "</font></small>");
		}
		return Html.fromHtml(builder.toString());
	}

	public static String formatPace(double speed) {
		double pace = speed / 9;
		return formatTwoDecimals(pace);
	}

	public static String formatTwoDecimals(double speed) {
		// Locale.CHINA fixes the dot as decimal separator, so 1.234 becomes "1.23".
		return String.format(Locale.CHINA, "%1$.2f", speed);
	}

	public static String formatDistance(float distance) {
		float km = distance / 1000;
		return formatTwoDecimals(km);
	}

	public static int speedColor(double speed) {
		double speedMi = 3.6 * speed / 1.6;
		int color;
		// Uses the same speedMi bands as calculateCalorie.
		if (speedMi <= 3.2) {
			color = 0xff00ff1f;
		} else if (speedMi <= 4.8) {
			color = 0xffffcc66;
		} else {
			color = 0xffff0000;
		}
		return color;
	}
}
