// Stand-in for Flurry's analytics agent (no registry serves the API this code calls). It logs each
// call with its values under one tag and keeps the one AppCircle. It is not Flurry.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	static final String TAG = "FlurryStandIn";

	private static final AppCircle appCircle = new AppCircle();
	static String catalogIntentName;

	public static void setCatalogIntentName(String name) {
		catalogIntentName = name;
		Log.i(TAG, "setCatalogIntentName " + name);
	}

	public static void enableAppCircle() {
		Log.i(TAG, "enableAppCircle");
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession");
	}

	public static void logEvent(String eventId, boolean timed) {
		Log.i(TAG, "logEvent " + eventId + " timed=" + timed);
	}

	public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
		Log.i(TAG, "logEvent " + eventId + " " + parameters + " timed=" + timed);
	}

	public static AppCircle getAppCircle() {
		return appCircle;
	}
}
