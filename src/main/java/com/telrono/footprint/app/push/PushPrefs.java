/*
 * Wraps a private SharedPreferences file that holds the push bind state and ids, and each setter
 * commits synchronously. needpush defaults to true and is never written here; pushbinded defaults
 * to false.
 */
package com.telrono.footprint.app.push;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPrefs {

	public PushPrefs(Context context) {
		prefs = context.getSharedPreferences("healthyhelperpush", Context.MODE_PRIVATE);
	}
	
	private SharedPreferences prefs;
	
	public void setChannelId(String id) {
		prefs.edit().putString("channelid", id).commit();
	}
	
	public void setPushBinded(boolean binded) {
		prefs.edit().putBoolean("pushbinded", binded).commit();
	}
	
	public boolean isNeedPush() {
		return prefs.getBoolean("needpush",true);
	}
	
	public void setUserId(String id) {
		prefs.edit().putString("userid", id).commit();
	}
	
	public boolean isPushBinded() {
		return prefs.getBoolean("pushbinded",false);
	}
}
