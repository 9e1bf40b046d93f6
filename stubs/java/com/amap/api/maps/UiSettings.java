// Stand-in for the map SDK's UiSettings: holds the control switches it is given.
package com.amap.api.maps;

public class UiSettings {
	public boolean myLocationButtonEnabled = true, scaleControlsEnabled, zoomControlsEnabled = true, tiltGesturesEnabled = true;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGesturesEnabled = enabled;
	}
}
