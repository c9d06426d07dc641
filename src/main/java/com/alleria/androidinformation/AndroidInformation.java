/*
 * Static helpers that read two device identifiers through the given Activity: the Android ID from
 * secure settings and the MAC address reported by the Wi-Fi service.
 */
package com.alleria.androidinformation;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class AndroidInformation {

	public static String GetAndroidID(Activity activity) {
		return Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String GetMacAddress(Activity activity) {
		String result = null; 
		WifiManager wifiManager = (WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE);
		// Without a Wi-Fi service the method returns null; otherwise the address comes from the
		// current connection info.
		if (wifiManager == null) {
			result = null;
		} else {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			result = wifiInfo.getMacAddress();
		}
		return result;
	}

}
