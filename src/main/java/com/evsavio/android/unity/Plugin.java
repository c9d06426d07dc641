/*
 * Bridges Unity calls to the EvsaVio SDK through one lazily built Plugin. The constructor finds
 * UnityPlayer's currentActivity field and UnitySendMessage method by reflection and makes a
 * main-looper Handler. Initialization is routed to the main thread, and the other public methods
 * forward to EvsaVio.
 */
package com.evsavio.android.unity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evsavio.android.EvsaVio;
import com.evsavio.android.util.ThreadUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public class Plugin {

	private static final String LOG_TAG = "EvsaVioPlugin";

	private Handler handler;
	private Field currentActivityField;
	private Method unitySendMessageMethod;

	/**
	 * Set in the finally block even when construction throws, so a failed attempt is never retried
	 * and getInstance keeps returning null; volatile lets the unsynchronized first check see the
	 * write.
	 */
	private static volatile boolean INITIALIZED = false;
	private static Plugin INSTANCE;
	public static Plugin getInstance() {
		if (!INITIALIZED) {
			synchronized(Plugin.class) {
				if (!INITIALIZED) {
					try {
						INSTANCE = new Plugin();
					} catch (Exception e) {
						Log.e(LOG_TAG, "Error initializing plugin", e);
					} finally {
						INITIALIZED = true;
					}
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Throws if UnityPlayer, its public currentActivity field or UnitySendMessage cannot be found;
	 * getInstance catches and logs this.
	 */
	private Plugin() throws ClassNotFoundException, NoSuchFieldException, NoSuchMethodException, SecurityException {
		// Initialize reflection for the Unity classes
		Class<?> unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
		currentActivityField = unityPlayerClass.getField("currentActivity");
		unitySendMessageMethod = unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
		handler = new Handler(Looper.getMainLooper());
	}

	private Activity getActivity() {
		try {
			// The null receiver reads a static field; reflection failures are rethrown unchecked.
			return (Activity)currentActivityField.get(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unused")
	private void sendUnityMessage(String targetObject, String messageName) {
		sendUnityMessage(targetObject, messageName, "");
	}

	private void sendUnityMessage(String targetObject, String messageName, String message) {
		try {
			unitySendMessageMethod.invoke(null, targetObject, messageName, message);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void initialize(final String appId, final boolean testMode) {
		// On the main thread the SDK starts synchronously. Otherwise the work is posted to the
		// main-thread handler: if EvsaVio already reports being initialized the caller returns at
		// once, else it blocks on a latch until the posted run ends, success or exception.
		if (ThreadUtils.isMainThread()) {
			initializeSDK(appId, testMode);
		} else {
			if (EvsaVio.isInitialized()) {
				handler.post(new Runnable() {
					public void run() {
						initializeSDK(appId, testMode);
					}
				});
			} else {
				final CountDownLatch sdkInitialized = new CountDownLatch(1);

				handler.post(new Runnable() {
					public void run() {
						try {
							initializeSDK(appId, testMode);
						} finally {
							sdkInitialized.countDown();
						}
					}
				});

				try {
					sdkInitialized.await();
				} catch (InterruptedException e) {
					// An interrupt ends the wait early, so initialization may still be pending
					// when this returns.
					Log.w(LOG_TAG, "Thread interrupted while awaiting SDK initialization", e);
				}
			}
		}
	}

	private void initializeSDK(String appId, boolean testMode) {
		EvsaVio.initialize(getActivity(), appId, testMode);
	}

	public void openShop() {
		EvsaVio.openShop();
	}

	public void displayReward() {
		Intent rewardIntent = EvsaVio.getDisplayRewardIntent();
		// A null intent starts nothing; otherwise it is launched from the current Unity activity.
		if (rewardIntent != null) {
			getActivity().startActivity(rewardIntent);
		}
	}

	public void rewardTokens(int amount) {
		EvsaVio.rewardTokens(amount);
	}

	public void rewardTokens(String rewardId, int amount) {
		EvsaVio.rewardTokens(rewardId, amount);
	}

	public void onAppEventTriggered(String eventName) {
		EvsaVio.onAppEventTriggered(eventName);
	}

	public boolean hasPurchasedProduct(String sku) {
		return EvsaVio.hasPurchasedProduct(sku);
	}

	public int getQuantityPurchasedForProduct(String sku) {
		return EvsaVio.getQuantityPurchasedForProduct(sku);
	}

	public void acknowledgeProductTransactions(String[] transactionIds) {
		EvsaVio.acknowledgeProductTransactions(Arrays.asList(transactionIds));
	}
}
