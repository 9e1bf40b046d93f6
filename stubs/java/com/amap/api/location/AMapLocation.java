// Stand-in for the map SDK's AMapLocation: a Location under the SDK's provider name ("gps" or "lbs") with
// the place it lies in (read from the fix's extras "city", "province", "district", "citycode", "adcode",
// "address") and the result's error (0 for a fix).
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.maps.AMapException;

public class AMapLocation extends Location {
	private String city, province, district, cityCode, adCode, address;

	public AMapLocation(String provider) {
		super(provider);
	}

	AMapLocation(Location fix, String provider) {
		super(fix);
		setProvider(provider);
		Bundle extras = fix.getExtras();
		if (extras != null) {
			city = extras.getString("city");
			province = extras.getString("province");
			district = extras.getString("district");
			cityCode = extras.getString("citycode");
			adCode = extras.getString("adcode");
			address = extras.getString("address");
		}
	}

	/**
	 * Always error 0 here, whereas the SDK reports the location's actual error.
	 */
	public AMapException getAMapException() {
		return new AMapException(0, "success");
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public String getAddress() {
		return address;
	}
}
