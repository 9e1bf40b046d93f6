/*
 * Collects device identifiers and build properties as strings. The two telephony reads catch any
 * exception, including a missing service or permission, and they map null to an empty string, as
 * the build reads also do.
 */
package com.alrinor.library.download;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息，用于请求签名；读不到的字段返回空字符串
 */
public class DeviceUtil {

	private static TelephonyManager getTelephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getImei(Context context) {
		try {
			String imei = getTelephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			String imsi = getTelephony(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 手机品牌
	 */
	public static String getBrand(Context context) {
		// The context argument is not used; the value comes only from the build constants.
		return Build.BRAND == null ? "" : Build.BRAND;
	}

	/**
	 * 系统版本号
	 */
	public static String getSystemNo() {
		return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
	}
}
