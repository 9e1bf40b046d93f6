/*
 * Listener handed to the AMap manager for network and GPS requests. It accepts only successful
 * fixes and passes each one to the map listener when one is set. Network fixes run the tracker's
 * network hook and a city map download only while firstFix holds, and are then passed to
 * saveLocation. GPS fixes are handed to the tracker's onLocationChanged only when firstFix is
 * false. onTick runs after every successful fix.
 */
package com.telrono.footprint.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.LatLng;
import com.alrinor.library.download.Logger;

/**
 * 网络定位监听器
 */
class NetLocationListener implements AMapLocationListener {

	final LocationTracker tracker;

	NetLocationListener(LocationTracker tracker) {
		super();
		this.tracker = tracker;
	}

	@Override
	public void onLocationChanged(Location loc) { 
		tracker.onLocationChanged(loc);
	}

	@Override
	public void onLocationChanged(AMapLocation loc) {
		if (loc != null && loc.getAMapException().getErrorCode() == 0) {
			
			Logger.log("netLocationListener.onLocationChanged");
			
			if(null != tracker.locationListener){
				tracker.locationListener.onLocationChanged(loc);
			}
			
			if ("lbs".equals(loc.getProvider())) { //网络定位
				// Once firstFix is false, network results no longer drive the tracker and are only
				// saved.
				if(tracker.firstFix){
					tracker.resetState();
					LatLng nowPoint = new LatLng(loc.getLatitude(),loc.getLongitude());
					tracker.onLbsLocation(loc, nowPoint);
					tracker.downloadCity(loc.getCity());
				}
				
				// 保存定位信息
				tracker.saveLocation(loc);
				
			} else if (!tracker.firstFix && LocationManagerProxy.GPS_PROVIDER.equals(loc.getProvider())){ //GPS定位
				tracker.onLocationChanged(loc);
			}
			
			tracker.onTick();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		tracker.onProviderDisabled(provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		tracker.onProviderEnabled(provider);
	}

	@Override
	public void onStatusChanged(String status, int event, Bundle extras) {
		tracker.onStatusChanged(status, event, extras);
	}
}
