/*
 * Answers connectivity questions from the active network reported by the connectivity service.
 * Each check returns false when the service or an active network is absent.
 */
package com.alrinor.library.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具，读取ConnectivityManager的当前网络
 */
public class NetworkUtil {

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 是否已连接网络
	 */
	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Requires both available and connected, so it is never looser than isConnected.
		return info != null && info.isAvailable() && info.isConnected();
	}

	/**
	 * 是否连接的是WIFI
	 */
	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Only the active network is checked, so a connected Wi-Fi that is not the active network
		// returns false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
