// Stand-in for the Unity engine's UnityPlayer, which no registry serves. It holds the game's
// activity and logs each message that a plugin sends to the game, so a run shows what the game
// receives. It is not Unity.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static final String TAG = "Unity";

	/** The game's activity; the game (or the example) sets it. */
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i(TAG, gameObject + "." + methodName + "(" + message + ")");
	}
}
