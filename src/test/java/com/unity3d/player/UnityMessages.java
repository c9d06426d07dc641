package com.unity3d.player;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the game received in this test, read from the Unity stand-in's log lines. */
public class UnityMessages {
	public static List<String> all() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			messages.add(item.msg);
		}
		return messages;
	}

	public static String last() {
		List<String> messages = all();
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}
}
