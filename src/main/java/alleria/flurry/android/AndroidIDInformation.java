/*
 * Reads device identifiers for Unity: AndroidID sends the Settings.Secure ANDROID_ID to the named
 * GameObject's AndroidIDCallback method, while GetMacAddress returns the current Wi-Fi
 * connection's MAC address directly to the caller.
 */
package alleria.flurry.android;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

public class AndroidIDInformation 
{
	public static void AndroidID(Context currentContext, String gameObject )
	{
		String strAndroidID = Settings.Secure.getString(currentContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		UnityPlayer.UnitySendMessage(gameObject,"AndroidIDCallback", strAndroidID);
	 }
	public static String GetMacAddress(Context context)
	{
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}
}
