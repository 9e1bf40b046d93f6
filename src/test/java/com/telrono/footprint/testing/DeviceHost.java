package com.telrono.footprint.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.telrono.footprint.database.DatabaseManager;
import com.telrono.footprint.util.OfflineMapHelper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of the device under Robolectric: storage, network, location providers and media
 * info, which the app's code and the stand-ins never set themselves.
 */
public final class DeviceHost {
	private DeviceHost() {
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Storage mounted, a connected Wi-Fi network, both location providers on, media info for any
	 * source; the app's singletons of an earlier test, which hold that test's application, are dropped.
	 */
	public static void prepare() {
		// The field name must match the static field in each class. ReflectionHelpers fails at run
		// time otherwise.
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
		ReflectionHelpers.setStaticField(OfflineMapHelper.class, "instance", null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		network(ConnectivityManager.TYPE_WIFI);
		LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLocationEnabled(true);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Every source reports a 200 ms duration and a 0 ms preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/** A connected mobile network instead of Wi-Fi. */
	public static void mobile() {
		network(ConnectivityManager.TYPE_MOBILE);
	}

	/** No active network. */
	public static void offline() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// All networks are cleared first, so no network from an earlier setting stays active.
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The arguments are the detailed state, the type, subtype 0, available, and the state.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setNetworkInfo(type, info);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** Feeds one fix of the given provider through the LocationManager, then runs the main looper. */
	public static void fix(String provider, double lat, double lng, Bundle extras) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAltitude(50);
		location.setAccuracy(5);
		// Both the wall clock and the elapsed clock are set to now, so code comparing against
		// either one sees a current fix.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		if (extras != null) {
			location.setExtras(extras);
		}
		LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(location);
		idle();
	}

	/** Runs the main looper, letting background threads post back for a short while. */
	public static void idle() {
		// Five rounds of idle plus a 20 ms sleep give background threads about 100 ms of real time
		// to post back.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	/**
	 * Runs the main looper, its clock moving with real time, until the condition holds or the time
	 * is up; answers the condition.
	 */
	public static boolean await(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			// The condition is checked after idling and before the deadline test, so it is checked
			// at least once even when ms is 0. Each round moves the looper clock by 20 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			sleep(20);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interrupt flag is restored for the caller. The current wait simply ends early.
			Thread.currentThread().interrupt();
		}
	}
}
