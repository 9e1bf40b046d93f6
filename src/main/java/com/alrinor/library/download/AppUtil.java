/*
 * Reads the installed package's version code and package name as strings, and turns any lookup
 * failure into an empty string.
 */
package com.alrinor.library.download;

import android.content.Context;

/**
 * 应用信息，用于请求签名；读不到的字段返回空字符串
 */
public class AppUtil {

	/**
	 * 应用版本号
	 */
	public static String getApplyNo(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 客户端标识：应用包名
	 */
	public static String getTool(Context context) {
		String name = context.getPackageName();
		return name == null ? "" : name;
	}
}
