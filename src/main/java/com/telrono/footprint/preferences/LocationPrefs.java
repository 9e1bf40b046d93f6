/*
 * Reads and writes last-known location data in the private footprintlocationsetting preferences
 * file. Every getInstance call builds a new wrapper over that same file, so instances share state
 * only through the file. Each setter commits synchronously before returning.
 */
package com.telrono.footprint.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrono.footprint.app.FPApplication;

public class LocationPrefs {

	private SharedPreferences preferences;

	private LocationPrefs(Context context) {
		this.preferences = context.getSharedPreferences("footprintlocationsetting", Context.MODE_PRIVATE);
	}

	public static LocationPrefs getInstance() {
		return new LocationPrefs(FPApplication.getInstance());
	}

	public void setAltitude(double altitude) {
		// Altitude is kept as a string holding the double's decimal form; getAltitude parses it,
		// defaulting to "0.0" when absent.
		preferences.edit().putString("altitude", String.valueOf(altitude)).commit();
	}

	public double getAltitude() {
		return Double.parseDouble(preferences.getString("altitude", "0.0"));
	}

	public void setAccuracy(float value) {
		preferences.edit().putFloat("accuracy", value).commit();
	}

	public void setAddress(String value) {
		preferences.edit().putString("address", value).commit();
	}

	public void setHasLocated(boolean value) {
		preferences.edit().putBoolean("haslocate", value).commit();
	}

	public void setLatitude(String value) {
		preferences.edit().putString("latitude", value).commit();
	}

	/**
	 * False until setHasLocated(true) has been stored.
	 */
	public boolean hasLocated() {
		return preferences.getBoolean("haslocate", false);
	}

	public float getAccuracy() {
		// -1 marks that no accuracy has been saved yet.
		return preferences.getFloat("accuracy", -1f);
	}

	public void setLongitude(String value) {
		preferences.edit().putString("longitude", value).commit();
	}

	/**
	 * Returns 0.0 when no latitude was saved; a saved string that is not a number makes
	 * Double.parseDouble throw NumberFormatException.
	 */
	public Double getLatitude() {
		String value = preferences.getString("latitude", null);
		if (value != null) {
			return Double.parseDouble(value);
		} else {
			return Double.valueOf(0.0);
		}
	}

	public void setCity(String value) {
		preferences.edit().putString("city", value).commit();
	}

	/**
	 * Same rule as getLatitude: an unset value gives 0.0.
	 */
	public Double getLongitude() {
		String value = preferences.getString("longitude", null);
		if (value != null) {
			return Double.parseDouble(value);
		} else {
			return Double.valueOf(0.0);
		}
	}

	public void setDistrict(String value) {
		preferences.edit().putString("district", value).commit();
	}

	/**
	 * The city, district, province, cityCode and adCode getters return null when nothing was
	 * saved.
	 */
	public String getCity() {
		return preferences.getString("city", null);
	}

	public void setProvince(String value) {
		preferences.edit().putString("province", value).commit();
	}

	public String getDistrict() {
		return preferences.getString("district", null);
	}

	public void setCityCode(String value) {
		preferences.edit().putString("cityCode", value).commit();
	}

	public String getProvince() {
		return preferences.getString("province", null);
	}

	public void setAdCode(String value) {
		preferences.edit().putString("adCode", value).commit();
	}

	public String getCityCode() {
		return preferences.getString("cityCode", null);
	}

	public String getAdCode() {
		return preferences.getString("adCode", null);
	}
}
