// Stand-in for an OpenFeint achievement: unlocks are held in memory for this run. It is not
// OpenFeint.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.HashSet;
import java.util.Set;

public class Achievement {
	private static final Set<String> unlocked = new HashSet<String>();

	private final String id;

	public Achievement(String id) {
		this.id = id;
	}

	public abstract static class UnlockCB {
		public abstract void onSuccess(boolean newUnlock);

		public abstract void onFailure(String exceptionMessage);
	}

	public void unlock(UnlockCB cb) {
		if (OpenFeint.getCurrentUser() == null) {
			cb.onFailure(OpenFeint.NOT_INITIALIZED);
			return;
		}
		cb.onSuccess(unlocked.add(id));
	}
}
