// Stand-in for the map SDK's LocationManagerProxy: hands requests on to Android's LocationManager ("gps" to
// its GPS provider, "lbs" to its network provider) and each fix back as an AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	public static final String GPS_PROVIDER = "gps";

	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	private static String androidProvider(String provider) {
		return GPS_PROVIDER.equals(provider) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
	}

	public boolean isProviderEnabled(String provider) {
		return manager.isProviderEnabled(androidProvider(provider));
	}

	/**
	 * minTime -1 asks for one fix. Every fix the provider gives is passed on (the SDK's interval is how often
	 * it locates, which here is the device's business); minDistance is handed on.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		LocationListener relay = listeners.get(listener);
		if (relay == null) {
			relay = new Relay(listener);
			listeners.put(listener, relay);
		}
		if (minTime == -1) {
			manager.requestSingleUpdate(androidProvider(provider), relay, Looper.getMainLooper());
		} else {
			manager.requestLocationUpdates(androidProvider(provider), 0, minDistance, relay, Looper.getMainLooper());
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener relay = listeners.remove(listener);
		if (relay != null) {
			manager.removeUpdates(relay);
		}
	}

	public void destroy() {
		for (LocationListener relay : listeners.values()) {
			manager.removeUpdates(relay);
		}
		listeners.clear();
	}

	/** GPS is always used when asked for; nothing to switch. */
	public void setGpsEnable(boolean enable) {
	}

	/** No satellite status is reported by this stand-in. */
	public void addGpsStatusListener(GpsStatus.Listener listener) {
	}

	private static final class Relay implements LocationListener {
		private final AMapLocationListener listener;

		Relay(AMapLocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			String provider = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? GPS_PROVIDER : "lbs";
			listener.onLocationChanged(new AMapLocation(location, provider));
		}

		@Override
		public void onProviderEnabled(String provider) {
			listener.onProviderEnabled(provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			listener.onProviderDisabled(provider);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			listener.onStatusChanged(provider, status, extras);
		}
	}
}
