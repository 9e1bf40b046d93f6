/*
 * Lazily creates one offline map helper. It points the map SDK's sdcardDir at an app cache
 * directory, then builds an OfflineMapManager with itself as download listener. The manager
 * reports progress through onDownload, which only logs the state.
 */
package com.telrono.footprint.util;

import android.content.Context;
import android.os.Environment;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener;
import com.alrinor.library.download.Logger;
import com.telrono.footprint.app.AppStorage;
import com.telrono.footprint.app.FPApplication;

import java.io.File;

/**
 * 离线地图助手
 * 
 */
public class OfflineMapHelper implements OfflineMapDownloadListener {

	public static OfflineMapHelper getInstance() {
		if (instance == null) {
			synchronized (OfflineMapHelper.class) {
				if (instance == null) {
					instance = new OfflineMapHelper(FPApplication.getInstance().getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * volatile makes the double-checked creation in getInstance publish a fully built helper to
	 * other threads.
	 */
	private static volatile OfflineMapHelper instance;

	public OfflineMapManager offlineMapManager;

	@Override
	public void onDownload(int downState, int completeCode, String city) {
		logDownloadState(downState, completeCode, city);
	}

	private OfflineMapHelper(Context context) {
		// 创建offlinemapmanager类
		MapsInitializer.sdcardDir = getOfflineMapDir(context);
		offlineMapManager = new OfflineMapManager(context, this);
	}

	/**
	 * Returns an empty string when external storage is not mounted. Otherwise it creates
	 * mapsCache/offlineMap if needed and returns its absolute path with a trailing slash.
	 */
	public static String getOfflineMapDir(Context context) {
		String dir = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(AppStorage.getDir(context, "mapsCache"), "offlineMap");
			if (!file.exists()) {
				file.mkdir();
			}
			dir = file.getAbsolutePath() + "/";
		}
		return dir;
	}

	/**
	 * 下载状态
	 */
	public void logDownloadState(int downState, int completeCode, String city) {
		// Codes outside the listed ones are ignored; only the downloading state logs the city and
		// percentage.
		switch (downState) {
		case 4:// 下载成功
			Logger.log("OffLineMap_安装成功");
			break;
		case 0:// 下载中
			Logger.log("OffLineMap_正在下载" + city + "市离线地图:" + completeCode + "%");
			break;
		case 1:// 解压中
			Logger.log("OffLineMap_正在解压");
			break;
		case -1:// 下载失败
			Logger.log("OffLineMap_ERROR");
			break;
		case 3:// 下载暂停
			Logger.log("OffLineMap_PAUSE");
			break;
		case 5:// 下载停止
			Logger.log("OffLineMap_STOP");
			break;
		case 2:// 等待中
			Logger.log("OffLineMap_WAITING");
			break;
		default:
			break;
		}
	}

	public OfflineMapManager getOfflineMapManager() {
		return offlineMapManager;
	}
}
