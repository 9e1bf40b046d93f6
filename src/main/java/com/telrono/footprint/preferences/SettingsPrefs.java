/*
 * Wraps the private footprintsetting preferences file, which holds the user's height, weight and
 * gender plus a cached advertisement. Each getInstance call returns a fresh wrapper over the same
 * file, and setters commit synchronously. JsonFileCache.parseAdInfo sets the ad flag and content
 * together and reads them back as a fallback.
 */
package com.telrono.footprint.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrono.footprint.app.FPApplication;

/**
 * 
 * 用来保存设置等信息
 * 
 */
public class SettingsPrefs {

	private SharedPreferences preferences;

	private SettingsPrefs(Context context) {
		this.preferences = context.getSharedPreferences("footprintsetting", Context.MODE_PRIVATE);
	}

	public static SettingsPrefs getInstance() {
		return new SettingsPrefs(FPApplication.getInstance());
	}

	public void setHeight(float value) {
		preferences.edit().putFloat("height", value).commit();
	}

	public void setGender(String value) {
		preferences.edit().putString("gender", value).commit();
	}

	public void setHasSetting(boolean value) {
		preferences.edit().putBoolean("hassetting", value).commit();
	}

	/**
	 * Reads any string entry by key, returning null when absent.
	 */
	public String getValue(String key) {
		return preferences.getString(key, null);
	}

	public void setWeight(float value) {
		preferences.edit().putFloat("weight", value).commit();
	}

	public void setHasGotAd(boolean value) {
		preferences.edit().putBoolean("hasgetad", value).commit();
	}

	public boolean hasSetting() {
		return preferences.getBoolean("hassetting", false);
	}

	public String getGender() {
		return preferences.getString("gender", null);
	}

	public void setRawValue(String value) {
		// Stores the string under a key equal to itself, so getValue(value) returns value
		// afterwards.
		preferences.edit().putString(value, value).commit();
	}

	public Float getHeight() {
		// -1 means no height has been saved; the float is boxed into a Float.
		return preferences.getFloat("height", -1f);
	}

	public void setAdContent(String content) {
		preferences.edit().putString("adcontent", content).commit();
	}

	public Float getWeight() {
		return preferences.getFloat("weight", -1f);
	}

	public boolean hasGotAd() {
		return preferences.getBoolean("hasgetad", false);
	}

	public String getAdContent() {
		return preferences.getString("adcontent", null);
	}
}
