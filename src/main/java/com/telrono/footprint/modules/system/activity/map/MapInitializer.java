/*
 * Assigns a static field of the map library, so the value holds for the whole process until it is
 * set again.
 */
package com.telrono.footprint.modules.system.activity.map;

import android.content.Context;

import com.amap.api.maps.MapsInitializer;
import com.telrono.footprint.util.OfflineMapHelper;

/**
 * 地图初始化：设置离线地图目录
 */
public class MapInitializer {

	public static void init(Context context) {
		MapsInitializer.sdcardDir = OfflineMapHelper.getOfflineMapDir(context);
	}
}
