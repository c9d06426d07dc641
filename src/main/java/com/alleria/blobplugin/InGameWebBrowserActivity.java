package com.alleria.blobplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

/**
 * Shows a full-screen WebView for the "url" extra. WebBrowserPlugin.isActive is set here and
 * cleared on back and when the activity is destroyed, so a recreated one loads the page again.
 */
public class InGameWebBrowserActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// If the flag is already set, nothing is loaded and the activity stays empty.
		if(WebBrowserPlugin.isActive == false)
		{
			WebBrowserPlugin.isActive = true;
			Intent intent = getIntent();
			String url = intent.getStringExtra("url");
		
			WebView webView = new WebView(this);
			setContentView(webView);
			webView.loadUrl(url);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The key still reaches super, so back also finishes the activity after Unity is told to
		// close.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			WebBrowserPlugin.isActive = false;
			// UnitySendMessage is native. If its library isn't loaded, the error is logged and
			// back goes on.
			try
			{
				UnityPlayer.UnitySendMessage("WebBrowserObject", "CloseWebBrowser", "");
			}catch(UnsatisfiedLinkError e)
			{
				Log.i("foo", e.getMessage());
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		WebBrowserPlugin.isActive = false;
		super.onDestroy();
	}
}
