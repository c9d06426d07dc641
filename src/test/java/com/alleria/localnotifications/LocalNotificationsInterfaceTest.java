/*
 * Checks that schedule leaves exactly one RTC_WAKEUP alarm 15 seconds ahead even when called
 * twice, and that firing that alarm shows the "One Shot!" toast.
 */
package com.alleria.localnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsInterfaceTest {

	@Test
	public void scheduleSetsOneAlarmFifteenSecondsAheadThatShowsAToast() throws Exception {
		// schedule takes no context and reaches the app through UnityPlayer.currentActivity, so
		// that field is set first.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE));
		// before and after bound the clock around both calls, so the trigger must fall between
		// before + 15000 and after + 15000 ms.
		long before = System.currentTimeMillis();
		LocalNotificationsInterface.schedule("first");
		LocalNotificationsInterface.schedule("second");
		long after = System.currentTimeMillis();

		// The second schedule leaves one alarm rather than adding another.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertTrue(alarm.getTriggerAtMs() >= before + 15000 && alarm.getTriggerAtMs() <= after + 15000);

		// Firing the PendingIntent and then idling the looper delivers it, which shows the toast.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("One Shot!", ShadowToast.getTextOfLatestToast());
	}
}
