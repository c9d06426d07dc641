/*
 * Uses AlarmManager to schedule a one-time RTC_WAKEUP broadcast to OneShotAlarm fifteen seconds
 * from now, using Unity's current activity. The title is only logged and is not put in the intent.
 * Every call builds an equal PendingIntent with request code 0, so a new call replaces any pending
 * alarm instead of adding another.
 */
package com.alleria.localnotifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotificationsInterface {

	public static void schedule(String title)
	{
		Activity activity = UnityPlayer.currentActivity;
		
		Log.i("LocalNotifPlugin", "java schedule "+title);
		
		Intent preIntent = new Intent(activity, OneShotAlarm.class);
		
		PendingIntent sender = PendingIntent.getBroadcast(activity, 0, preIntent, 0);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Schedule the alarm!
		calendar.add(Calendar.SECOND, 15);
	    AlarmManager am = (AlarmManager)activity.getSystemService(Activity.ALARM_SERVICE);
	    am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	}
}
