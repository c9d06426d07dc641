/*
 * Relays push-notification callbacks from the GREE C2DM base receiver to a Unity scene object
 * named "GreeReceiver". Each callback runs the base handler first, then sends one string under the
 * method name OnRegistered, OnMessage or OnError. Message extras are first gathered into a JSON
 * object.
 */
package com.alleria.roadwarrior;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import net.gree.asdk.api.notifications.c2dm.GreeC2DMReceiver;
import net.gree.vendor.com.google.gson.Gson;

import org.json.JSONObject;

public class C2DMReceiver
extends GreeC2DMReceiver {
	private static final String TAG = "C2DMReceiver";
	private static final String RECEIVER = "GreeReceiver";

	@Override
	public void onRegistered(Context context, String registrationId) {
		Log.v(TAG, "onRegistered registraionId = " + registrationId + ", sendMessage!");
		super.onRegistered(context, registrationId);
		sendMessage("OnRegistered", registrationId);
	}

	@Override
	public void onMessage(Context context, Intent intent) {
		Log.v(TAG, "onMessage, sendMessage!");
		super.onMessage(context, intent);

		Bundle extras = intent.getExtras();
		HashMap<String, Object> data = new HashMap<String, Object>();
		// Every extra is copied, so the JSON carries whatever keys the push delivered.
		for(String key: extras.keySet()){
			data.put(key, extras.get(key));
		}
		sendMessage("OnMessage", new JSONObject(data).toString());
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.v(TAG, "onError errorId = " + errorId + " , sendMessage!");
		super.onError(context, errorId);
		sendMessage("OnError", errorId);
	}

	// Forwards the message, JSON-encoded, to the Unity receiver object.
	private static void sendMessage(String method, String message){
		Gson gson = new Gson();
		// Gson turns the text into a quoted, escaped JSON string literal, so abc arrives as "abc"
		// and the message JSON arrives nested inside a string.
		String jsonedMessage = gson.toJson(message);
		try{
			UnityPlayer.UnitySendMessage(RECEIVER, method, jsonedMessage);
		}catch (UnsatisfiedLinkError e) {
			Log.w(TAG, "Unsatisfied link error occurs. Application process may not exit.");
		}
	}
}
