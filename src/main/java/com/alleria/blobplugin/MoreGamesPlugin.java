/*
 * Starts MoreGamesBrowserActivity with the given URL in its "url" extra, launched from the passed
 * context, which must be an Activity or the cast throws.
 */
package com.alleria.blobplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MoreGamesPlugin {
	
	public static void openMoreGames(Context forApplication,String URL)
	{
		Activity activity = (Activity) forApplication;
		Log.i("MoreGamesPlugin", "Trying to open URL "+URL);
		Intent mgIntent = new Intent(forApplication,MoreGamesBrowserActivity.class);
		mgIntent.putExtra("url", URL);
		activity.startActivity(mgIntent);
	}
}
