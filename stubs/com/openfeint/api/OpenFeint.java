// Stand-in for the OpenFeint game network (no registry serves it): initialize signs in one local
// player, whose scores and achievements the resources keep in memory. It is not OpenFeint.
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

import com.openfeint.api.resource.User;

public class OpenFeint {
	public static final String TAG = "OpenFeintStandIn";
	public static final String NOT_INITIALIZED = "OpenFeint is not initialized";

	/** The local player's name; the example may set it before initialize. */
	public static String playerName = "Player";
	private static User currentUser;

	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		currentUser = new User(playerName);
		Log.i(TAG, "initialize " + settings.name + ": signed in " + playerName);
	}

	/** The signed-in player, or null before initialize. */
	public static User getCurrentUser() {
		return currentUser;
	}
}
