/*
 * Checks that the device's secure Android id and Wi-Fi MAC address reach the game through both
 * helper classes, and that the MAC lookup gives null when no Wi-Fi service is available.
 */
package alleria.flurry.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.alleria.androidinformation.AndroidInformation;
import com.unity3d.player.UnityMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AndroidIDInformationTest {

	/**
	 * Returns null for the Wi-Fi service only, so the MAC lookup meets a missing service while
	 * everything else works as usual.
	 */
	public static class NoWifiActivity extends Activity {
		@Override
		public Object getSystemService(String name) {
			return Context.WIFI_SERVICE.equals(name) ? null : super.getSystemService(name);
		}
	}

	@Test
	public void androidIdAndMacAddressReachTheGame() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Seeds the value that both GetAndroidID and the AndroidID callback read.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:11:22:33:44:55");
		// The MAC address reaches the plugins only through this connection info on the
		// WifiManager.
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

		// AndroidID sends the id to the named game object as Device.AndroidIDCallback(id).
		AndroidIDInformation.AndroidID(activity, "Device");
		assertEquals("Device.AndroidIDCallback(a1b2c3)", UnityMessages.last());
		assertEquals("a1b2c3", AndroidInformation.GetAndroidID(activity));
		assertEquals("02:11:22:33:44:55", AndroidIDInformation.GetMacAddress(activity));
		assertEquals("02:11:22:33:44:55", AndroidInformation.GetMacAddress(activity));
	}

	@Test
	public void macAddressIsNullWithoutWifiService() {
		assertNull(AndroidInformation.GetMacAddress(Robolectric.buildActivity(NoWifiActivity.class).setup().get()));
	}
}
