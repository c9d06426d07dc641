// Stand-in for Flurry's AppCircle ad network. It holds the offers that the network would serve,
// put there by whoever plays the network (the example, a test), and logs each call. It is not
// Flurry.
package com.flurry.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppCircle {
	private final List<Offer> offers = new ArrayList<Offer>();
	private final Map<String, String> cookies = new HashMap<String, String>();

	/** Played by the network's side: an offer that getAllOffers serves. */
	public void addOffer(Offer offer) {
		offers.add(offer);
	}

	public void addUserCookie(String key, String value) {
		cookies.put(key, value);
		Log.i(FlurryAgent.TAG, "addUserCookie " + key + "=" + value + " cookies=" + cookies);
	}

	public void clearUserCookies() {
		cookies.clear();
		Log.i(FlurryAgent.TAG, "clearUserCookies");
	}

	public List<Offer> getAllOffers(String hook) {
		Log.i(FlurryAgent.TAG, "getAllOffers " + hook + ": " + offers.size() + " offers");
		return new ArrayList<Offer>(offers);
	}

	public void openCatalog(Context context) {
		Log.i(FlurryAgent.TAG, "openCatalog " + FlurryAgent.catalogIntentName);
		context.startActivity(new Intent(FlurryAgent.catalogIntentName));
	}

	public void acceptOffer(Context context, long offerId) {
		Log.i(FlurryAgent.TAG, "acceptOffer " + offerId);
	}
}
