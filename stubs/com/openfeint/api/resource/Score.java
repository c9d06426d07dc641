// Stand-in for an OpenFeint score; submitTo adds it, in memory, to the board for the signed-in
// player. It is not OpenFeint.
package com.openfeint.api.resource;

import android.util.Log;

import com.openfeint.api.OpenFeint;

public class Score {
	public long score;
	public int rank;
	public String displayText;
	public User user;

	public Score(long score) {
		this.score = score;
	}

	public Score(long score, String displayText) {
		this.score = score;
		this.displayText = displayText;
	}

	public abstract static class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public abstract void onFailure(String exceptionMessage);
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		user = OpenFeint.getCurrentUser();
		if (user == null) {
			cb.onFailure(OpenFeint.NOT_INITIALIZED);
			return;
		}
		boolean newHighScore = true;
		for (Score held : leaderboard.held()) {
			if (held.user == user && held.score >= score) {
				newHighScore = false;
			}
		}
		leaderboard.held().add(this);
		Log.i(OpenFeint.TAG, "submitTo " + leaderboard.id + " " + score + " " + displayText);
		cb.onSuccess(newHighScore);
	}
}
