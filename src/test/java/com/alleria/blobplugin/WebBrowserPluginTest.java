/*
 * Checks that openURL starts the in-game browser only while none is open, that the page survives a
 * recreate, that a browser closed without back still lets the next openURL through, and that back
 * tells the game. Also checks that the more-games screen loads its url and closes. Started intents
 * are taken from the game activity's queue and built into real activities by hand.
 */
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
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserPluginTest {
	private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

	private static String shownUrl(Activity browser) {
		// The browser's content view is a bare WebView, the first child of android.R.id.content.
		WebView webView = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(webView).getLastLoadedUrl();
	}

	@Test
	public void openURLShowsThePageOnceEvenAfterRotationAndBackTellsTheGame() {
		// isActive is static and may be left set by an earlier test, so it is cleared before the
		// first openURL.
		WebBrowserPlugin.isActive = false;
		WebBrowserPlugin.openURL(game, "http://example.test/news");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(InGameWebBrowserActivity.class.getName(), intent.getComponent().getClassName());

		ActivityController<InGameWebBrowserActivity> browser = Robolectric.buildActivity(InGameWebBrowserActivity.class, intent).setup();
		assertEquals("http://example.test/news", shownUrl(browser.get()));

		WebBrowserPlugin.openURL(game, "http://example.test/other");
		// While a browser is open, openURL starts nothing, so the queue of started activities
		// stays empty.
		assertNull(shadowOf(game).getNextStartedActivity());

		// Recreating, as on rotation, must show the first url again rather than the one asked for
		// meanwhile.
		browser.recreate();
		assertEquals("http://example.test/news", shownUrl(browser.get()));

		// closed by another route than back
		browser.pause().stop().destroy();
		// After a destroy that did not go through back, openURL still starts a new browser with
		// the new url.
		WebBrowserPlugin.openURL(game, "http://example.test/other");
		browser = Robolectric.buildActivity(InGameWebBrowserActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		assertEquals("http://example.test/other", shownUrl(browser.get()));

		// Back sends WebBrowserObject.CloseWebBrowser() and clears isActive.
		browser.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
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
		// Close calls finish(), so the screen reports isFinishing().
		screen.findViewById(R.id.mgclosebtn).performClick();
		assertTrue(screen.isFinishing());
	}
}
