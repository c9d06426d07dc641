/*
 * Handles the alarm broadcast by logging the call and showing a short "One Shot!" toast; the
 * received intent's contents are not read.
 */
package com.alleria.localnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class OneShotAlarm extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.i("LocalNotifPlugin", "OneShotAlarm.onReceive");
		Toast.makeText(context, "One Shot!", Toast.LENGTH_SHORT).show();
	}

}
