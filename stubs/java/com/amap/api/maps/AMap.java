// Stand-in for the map SDK's AMap: no tiles are drawn; it keeps what the app adds (markers, polylines, camera,
// my-location style and source) so the screen runs, and takes the source's fixes as its own location.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public final List<Marker> markers = new ArrayList<Marker>();
	public final List<Polyline> polylines = new ArrayList<Polyline>();
	/** The last camera move, null before any. */
	public CameraUpdate camera;
	public int mapType = MAP_TYPE_NORMAL, myLocationType;
	public MyLocationStyle myLocationStyle;
	private final UiSettings uiSettings = new UiSettings();
	private final MapView view;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private Location myLocation;
	OnMapLoadedListener loadedListener;

	AMap(MapView view) {
		this.view = view;
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMapScreenShotListener {
		void onMapScreenShot(Bitmap bitmap);
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** Enabling activates the location source; its fixes become getMyLocation(). */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					myLocation = location;
				}
			});
		} else {
			locationSource.deactivate();
		}
	}

	public Location getMyLocation() {
		return myLocation;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		loadedListener = listener;
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(polylines, options);
		polylines.add(polyline);
		return polyline;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	/** Answers on the main thread with a picture of the map's view. */
	public void getMapScreenShot(final OnMapScreenShotListener listener) {
		view.post(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
						Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(bitmap));
				listener.onMapScreenShot(bitmap);
			}
		});
	}
}
