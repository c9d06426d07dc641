// Stand-in for GREE's C2DM push receiver (no registry serves GREE's SDK). It hands each C2DM
// intent to the hook that a subclass overrides; the hooks themselves only log. It is not GREE.
package net.gree.asdk.api.notifications.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GreeC2DMReceiver extends BroadcastReceiver {
	private static final String TAG = "GreeC2DMStandIn";
	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (REGISTRATION.equals(action)) {
			String error = intent.getStringExtra("error");
			if (error != null) {
				onError(context, error);
			} else if (intent.getStringExtra("registration_id") != null) {
				onRegistered(context, intent.getStringExtra("registration_id"));
			}
		} else if (RECEIVE.equals(action)) {
			onMessage(context, intent);
		}
	}

	public void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "onRegistered " + registrationId);
	}

	public void onMessage(Context context, Intent intent) {
		Log.i(TAG, "onMessage " + intent.getExtras());
	}

	public void onError(Context context, String errorId) {
		Log.i(TAG, "onError " + errorId);
	}
}
