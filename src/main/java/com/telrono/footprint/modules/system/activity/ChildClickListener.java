/*
 * Reads cityMap the same way as the adapter does, one list of offline cities per group position.
 * It leaves the tapped group and row in the activity's fields before asking its map manager to
 * download.
 */
package com.telrono.footprint.modules.system.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.util.List;

/**
 * 记住点击的组和行，开始下载：省份组的第0行下载整个省，其余下载该城市
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final OfflineMapActivity activity;

	ChildClickListener(OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		activity.groupIndex = groupPosition;
		activity.childIndex = childPosition;
		// The raw cast needs each group's entry to be a List of OfflineMapCity, or it throws.
		OfflineMapCity city = (OfflineMapCity) ((List) activity.cityMap.get(groupPosition)).get(childPosition);
		// 第0至2组是概要图、直辖市和港澳，其余组的第0行代表整个省
		if (groupPosition > 2 && childPosition == 0) {
			activity.mapManager.downloadByProvinceName(city.getCity());
		} else {
			activity.mapManager.downloadByCityName(city.getCity());
		}
		return true;
	}
}
