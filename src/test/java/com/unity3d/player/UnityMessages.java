package com.unity3d.player;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the game received in this test, read from the Unity stand-in's log lines. */
public class UnityMessages {
	/** The lines logged under tag in this test, oldest first. */
	public static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	public static String last() {
		List<String> messages = logged(UnityPlayer.TAG);
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}
}
