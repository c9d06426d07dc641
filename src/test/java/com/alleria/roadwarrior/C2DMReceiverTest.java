/*
 * Sends push registration, message and error broadcasts to the app and checks the call each one
 * makes on the game object GreeReceiver, with its argument as a quoted JSON string.
 */
package com.alleria.roadwarrior;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class C2DMReceiverTest {

	private static String broadcast(Intent intent) {
		Context context = RuntimeEnvironment.getApplication();
		// The app package is added as category, and idling lets the receiver run on the main
		// looper before the last message is read.
		context.sendBroadcast(intent.addCategory(context.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		return UnityMessages.last();
	}

	@Test
	public void registrationMessageAndErrorReachTheGameJsonQuoted() {
		assertEquals("GreeReceiver.OnRegistered(\"abc\")", broadcast(
				new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "abc")));
		// A message's extras are gathered into a JSON object, which is then quoted again as a JSON
		// string, hence the escaped quotes.
		assertEquals("GreeReceiver.OnMessage(\"{\\\"a\\\":\\\"hello\\\",\\\"b\\\":\\\"world\\\"}\")", broadcast(
				new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("a", "hello").putExtra("b", "world")));
		// A registration intent with an error extra is reported through OnError instead of
		// OnRegistered.
		assertEquals("GreeReceiver.OnError(\"SERVICE_NOT_AVAILABLE\")", broadcast(
				new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE")));
	}
}
