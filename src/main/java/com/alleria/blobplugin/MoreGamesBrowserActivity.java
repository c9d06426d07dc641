package com.alleria.blobplugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/**
 * Shows moregameslayout with the "url" extra loaded in its WebView; the Close button finishes it.
 */
public class MoreGamesBrowserActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moregameslayout);
		WebView webView = findViewById(R.id.mgwebview);
		webView.loadUrl(getIntent().getStringExtra("url"));
		findViewById(R.id.mgclosebtn).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
	}
}
