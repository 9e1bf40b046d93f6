// Stand-in for the speech SDK's Device: the device id sent as the client's id.
package com.baidu.speechsynthesizer.utility;

import android.content.Context;
import android.provider.Settings;

public class Device {
	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
