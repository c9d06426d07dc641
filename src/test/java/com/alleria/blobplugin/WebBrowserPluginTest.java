package com.alleria.blobplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.unity3d.player.UnityMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserPluginTest {
	private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void openURLShowsThePageOnceAndBackTellsTheGame() {
		WebBrowserPlugin.isActive = false;
		WebBrowserPlugin.openURL(game, "http://example.test/news");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(InGameWebBrowserActivity.class.getName(), intent.getComponent().getClassName());

		InGameWebBrowserActivity browser = Robolectric.buildActivity(InGameWebBrowserActivity.class, intent).setup().get();
		WebView webView = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://example.test/news", shadowOf(webView).getLastLoadedUrl());

		WebBrowserPlugin.openURL(game, "http://example.test/other");
		assertNull(shadowOf(game).getNextStartedActivity());

		browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("WebBrowserObject.CloseWebBrowser()", UnityMessages.last());
		assertFalse(WebBrowserPlugin.isActive);
	}

	@Test
	public void openMoreGamesShowsTheUrlAndCloseFinishes() {
		MoreGamesPlugin.openMoreGames(game, "http://example.test/games");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(MoreGamesBrowserActivity.class.getName(), intent.getComponent().getClassName());

		MoreGamesBrowserActivity screen = Robolectric.buildActivity(MoreGamesBrowserActivity.class, intent).setup().get();
		assertEquals("http://example.test/games", shadowOf((WebView) screen.findViewById(R.id.mgwebview)).getLastLoadedUrl());
		screen.findViewById(R.id.mgclosebtn).performClick();
		assertTrue(screen.isFinishing());
	}
}
