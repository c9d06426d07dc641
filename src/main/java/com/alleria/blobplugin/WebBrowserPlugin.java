package com.alleria.blobplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WebBrowserPlugin
{
	/**
	 * While true, openURL does nothing. It is set by InGameWebBrowserActivity.onCreate and cleared
	 * on back and in its onDestroy.
	 */
	public static boolean isActive=false;
	
	public static void openURL(Context forApplication,String URL)
	{
		if(isActive == false)
		{
			Activity activity = (Activity) forApplication;
			Log.i("WebBrowserPlugin", "Trying to open URL "+URL);
			Intent wbIntent = new Intent(forApplication,InGameWebBrowserActivity.class);
			wbIntent.putExtra("url", URL);
			activity.startActivity(wbIntent);
		}
	}
}
