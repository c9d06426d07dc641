/*
 * Tests the Unity-facing Plugin against the EvsaVio stub, with a fresh Robolectric activity as
 * UnityPlayer.currentActivity. The stub keeps its state in statics that outlive a test, so setUp
 * resets it first. The tests then cover initialize from a worker thread and from the main thread,
 * the shop intent, the purchase queries and the reward display.
 */
package com.evsavio.android.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evsavio.android.EvsaVio;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
	private Activity game;
	private Plugin plugin;

	@Before
	public void setUp() throws Exception {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = game;
		Field initialized = EvsaVio.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		// initialized is private and static with no reset method, so reflection sets it back to
		// false.
		initialized.set(null, false);
		// The result is thrown away; the call only clears any reward left pending by an earlier
		// test.
		EvsaVio.getDisplayRewardIntent();
		plugin = Plugin.getInstance();
		assertNotNull(plugin);
	}

	@Test
	public void initializeFromAnotherThreadWaitsForTheMainLooperOnlyTheFirstTime() throws Exception {
		Thread first = new Thread(() -> plugin.initialize("app", true));
		first.start();
		// After 300 ms the worker is still blocked and nothing is initialized, because nothing has
		// run the main looper yet.
		first.join(300);
		assertTrue(first.isAlive());
		assertFalse(EvsaVio.isInitialized());
		// Up to 500 rounds of idling the main looper and waiting 10 ms, until the worker returns.
		for (int i = 0; i < 500 && first.isAlive(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			first.join(10);
		}
		assertFalse(first.isAlive());
		assertTrue(EvsaVio.isInitialized());

		// No looper idling is done here, yet the second call must return within 5 s once the
		// plugin is initialized.
		Thread again = new Thread(() -> plugin.initialize("app", true));
		again.start();
		again.join(5000);
		assertFalse(again.isAlive());
	}

	@Test
	public void initializeFromTheMainThreadRunsAtOnceAndOpensTheShop() {
		plugin.initialize("app", false);
		assertTrue(EvsaVio.isInitialized());
		plugin.openShop();
		assertEquals(EvsaVio.ACTION_SHOP, shadowOf(game).getNextStartedActivity().getAction());
		// The stub always answers false and 0, whatever the sku.
		assertFalse(plugin.hasPurchasedProduct("sku"));
		assertEquals(0, plugin.getQuantityPurchasedForProduct("sku"));
	}

	@Test
	public void displayRewardShowsThePendingRewardOnce() {
		plugin.displayReward();
		assertNull(shadowOf(game).getNextStartedActivity());

		// 5 goes under the key "tokens" and 3 under "bonus", and both arrive as extras of one
		// intent. The second displayReward finds nothing pending, so no activity starts.
		plugin.rewardTokens(5);
		plugin.rewardTokens("bonus", 3);
		plugin.displayReward();
		Intent reward = shadowOf(game).getNextStartedActivity();
		assertEquals(5, reward.getIntExtra("tokens", 0));
		assertEquals(3, reward.getIntExtra("bonus", 0));
		plugin.displayReward();
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
