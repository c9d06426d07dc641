// Stand-in for the EvsaVio rewards, shop and purchase service (no registry serves it). It keeps
// the pending reward, opens a plain shop intent and logs each call; as a billing stand-in it
// answers unpaid: nothing is ever purchased. It is not EvsaVio.
package com.evsavio.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EvsaVio {
	private static final String TAG = "EvsaVioStandIn";
	public static final String ACTION_SHOP = "com.evsavio.android.SHOP";
	public static final String ACTION_REWARD = "com.evsavio.android.REWARD";

	private static Activity activity;
	private static boolean initialized;
	private static final Map<String, Integer> pendingReward = new LinkedHashMap<String, Integer>();

	public static void initialize(Activity currentActivity, String appId, boolean testMode) {
		activity = currentActivity;
		initialized = true;
		Log.i(TAG, "initialize " + appId + " testMode=" + testMode);
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void openShop() {
		Log.i(TAG, "openShop");
		activity.startActivity(new Intent(ACTION_SHOP));
	}

	public static void rewardTokens(int amount) {
		rewardTokens("tokens", amount);
	}

	public static void rewardTokens(String rewardId, int amount) {
		Integer held = pendingReward.get(rewardId);
		pendingReward.put(rewardId, (held == null ? 0 : held) + amount);
		Log.i(TAG, "rewardTokens " + rewardId + " " + amount + " pending=" + pendingReward);
	}

	/** The pending reward as extras of one intent, which clears it; null when none is pending. */
	public static Intent getDisplayRewardIntent() {
		if (pendingReward.isEmpty()) {
			return null;
		}
		Intent intent = new Intent(ACTION_REWARD);
		for (Map.Entry<String, Integer> entry : pendingReward.entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue().intValue());
		}
		Log.i(TAG, "getDisplayRewardIntent " + pendingReward);
		pendingReward.clear();
		return intent;
	}

	public static void onAppEventTriggered(String eventName) {
		Log.i(TAG, "onAppEventTriggered " + eventName);
	}

	public static boolean hasPurchasedProduct(String sku) {
		Log.i(TAG, "hasPurchasedProduct " + sku + ": false");
		return false;
	}

	public static int getQuantityPurchasedForProduct(String sku) {
		Log.i(TAG, "getQuantityPurchasedForProduct " + sku + ": 0");
		return 0;
	}

	public static void acknowledgeProductTransactions(List<String> transactionIds) {
		Log.i(TAG, "acknowledgeProductTransactions " + transactionIds);
	}
}
