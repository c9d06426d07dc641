// Stand-in for an OpenFeint leaderboard: its scores are held in memory for this run. It keeps no
// friend list, so the friends' board is the whole board. It is not OpenFeint.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboard {
	private static final Map<String, List<Score>> boards = new HashMap<String, List<Score>>();

	final String id;

	public Leaderboard(String id) {
		this.id = id;
	}

	List<Score> held() {
		List<Score> scores = boards.get(id);
		if (scores == null) {
			scores = new ArrayList<Score>();
			boards.put(id, scores);
		}
		return scores;
	}

	public abstract static class GetScoresCB {
		public abstract void onSuccess(List<Score> scores);

		public abstract void onFailure(String exceptionMessage);
	}

	/** The board's scores, best first, ranked 1..n. */
	public void getScores(GetScoresCB cb) {
		if (OpenFeint.getCurrentUser() == null) {
			cb.onFailure(OpenFeint.NOT_INITIALIZED);
			return;
		}
		List<Score> scores = new ArrayList<Score>(held());
		Collections.sort(scores, new Comparator<Score>() {
			public int compare(Score a, Score b) {
				return Long.compare(b.score, a.score);
			}
		});
		for (int i = 0; i < scores.size(); i++) {
			scores.get(i).rank = i + 1;
		}
		cb.onSuccess(scores);
	}

	public void getFriendScores(GetScoresCB cb) {
		getScores(cb);
	}
}
