/*
 * Connects a Unity game to OpenFeint through one shared instance that initializes OpenFeint on an
 * activity's UI thread, submits scores and achievements, and fetches friend or global
 * leaderboards. Each request is asynchronous, and its result goes back through
 * UnityPlayer.UnitySendMessage to the game object named by listener, under a method name built
 * from the request name plus CB. Success sends an empty string, a status code or a serialized
 * leaderboard, and failure sends the exception message. Leaderboard lists are flattened into one
 * semicolon-separated string by the two generateLeaderboardString overloads.
 */
package com.openfeint.connect;

import android.app.Activity;
import android.content.Context;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class OpenFeintConnect
{
	
	/**
	 * Created on the first getInstance call and kept in this static field afterwards, so every
	 * later call returns the same object.
	 */
	private static OpenFeintConnect instance = null;
	
	/**
	 * Use Singleton pattern. 
	 * @return instance
	 */
	public static	OpenFeintConnect getInstance()
	{
		if(instance == null)
			instance = new OpenFeintConnect();
		return instance;
	}
	
	/**
	 * Initializes OpenFeint on the UI thread of the given activity
	 */
	public void init(Context ctx, OpenFeintSettings settings)
	{
		// The context must really be an Activity; any other Context fails here with a
		// ClassCastException.
		Activity activity = (Activity) ctx;
		// OpenFeint.initialize runs later on the UI thread, so init returns before initialization
		// has happened.
		activity.runOnUiThread(new OpenFeintInit(ctx,settings));
	}
	
	/**
	 * The listener's SubmitScoreCB gets an empty string on success, whether or not the score is a
	 * new high score, or the failure message otherwise.
	 */
	public void submitScore(String leaderboard,int score, final String listener)
	{
			Score s = new Score(score);
			Leaderboard l = new Leaderboard(leaderboard);
			s.submitTo(l, 
				        new Score.SubmitToCB() {
				            public void onSuccess(boolean newHighScore) {
				            	UnityPlayer.UnitySendMessage(listener, "SubmitScoreCB", "");
				            }
				            public void onFailure(String exceptionMessage) {
				            	UnityPlayer.UnitySendMessage(listener, "SubmitScoreCB", exceptionMessage);
				            }
			});
	}
	
	/**
	 * Same as submitScore, but the score carries displayText, which generateLeaderboardString
	 * later shows instead of the raw number.
	 */
	public void submitScoreWithDisplayText(String leaderboard, int score, String displayText,  final String listener )
	{
			Score s = new Score(score, displayText);
			Leaderboard l = new Leaderboard(leaderboard);
			s.submitTo(l, 
				        new Score.SubmitToCB() {
				            public void onSuccess(boolean newHighScore) {
				            	UnityPlayer.UnitySendMessage(listener, "SubmitScoreCB", "");
				            }
				            public void onFailure(String exceptionMessage) {
				            	UnityPlayer.UnitySendMessage(listener, "SubmitScoreCB", exceptionMessage);
				            }
				        });
	}
	
	/**
	 * SubmitAchievementCB gets an empty string on any success, because newUnlock is not passed on.
	 */
	public void submitAchievement(String achievementID, final String listener)
	{
			Achievement a = new Achievement(achievementID);
			a.unlock(
					new Achievement.UnlockCB() {
						public void onSuccess(boolean newUnlock) {
			            	UnityPlayer.UnitySendMessage(listener, "SubmitAchievementCB", "");
			            }
			            public void onFailure(String exceptionMessage) {
			            	UnityPlayer.UnitySendMessage(listener, "SubmitAchievementCB", exceptionMessage);
			            }
			});
	}
	
	/**
	 * An empty list is reported as "-1" rather than a leaderboard string, and failures go to the
	 * separate GetFriendsHighScoresFailureCB method.
	 */
	public void GetFriendsHighScores(String leaderboard, final String listener)
	{
		Leaderboard l = new Leaderboard(leaderboard);
		l.getFriendScores(
		    		new Leaderboard.GetScoresCB() { 
		    			public void onSuccess(List<Score> scores) { 
		    				if(scores.size() <= 0)
		    					UnityPlayer.UnitySendMessage(listener, "GetFriendsHighScoresCB", "-1");
		    				else
			    				UnityPlayer.UnitySendMessage(listener, "GetFriendsHighScoresCB", generateLeaderboardString(scores));
		    				
		    			} 
		    			public void onFailure(String exceptionMessage) {
		    				UnityPlayer.UnitySendMessage(listener, "GetFriendsHighScoresFailureCB", exceptionMessage);
		    			} 
		    		});
	}
	
	/**
	 * Same replies as GetFriendsHighScores, but for all players' scores and under the
	 * GetGlobalHighScores method names.
	 */
	public void GetGlobalHighScores(String leaderboard, final String listener)
	{
		Leaderboard l = new Leaderboard(leaderboard);
		l.getScores(
		    		new Leaderboard.GetScoresCB() { 
		    			public void onSuccess(List<Score> scores) { 
		    				if(scores.size() <= 0)
		    					UnityPlayer.UnitySendMessage(listener, "GetGlobalHighScoresCB", "-1");
		    				else
			    				UnityPlayer.UnitySendMessage(listener, "GetGlobalHighScoresCB", generateLeaderboardString(scores));
		    				
		    			} 
		    			public void onFailure(String exceptionMessage) {
		    				UnityPlayer.UnitySendMessage(listener, "GetGlobalHighScoresFailureCB", exceptionMessage);
		    			} 
		    		});
	}
	
	/**
	 * first and last are 1-based inclusive positions; the reply is "-1" for an empty list, "-2"
	 * when first lies past the end, and otherwise the slice.
	 */
	public void GetFriendsHighScoresInRange(final int first, final int last, String leaderboard, final String listener)
	{
		Leaderboard l = new Leaderboard(leaderboard);
		l.getFriendScores(
		    		new Leaderboard.GetScoresCB() { 
		    			public void onSuccess(List<Score> scores) { 
		    				if(scores.size() <=0)
		    					UnityPlayer.UnitySendMessage(listener, "GetFriendsHighScoresInRangeCB", "-1");
		    				else if(first <= scores.size())
			    				UnityPlayer.UnitySendMessage(listener, "GetFriendsHighScoresInRangeCB", generateLeaderboardString(scores,first,last));
		    				else
		    					UnityPlayer.UnitySendMessage(listener, "GetFriendsHighScoresInRangeCB", "-2");
		    			} 
		    			public void onFailure(String exceptionMessage) {
		    				UnityPlayer.UnitySendMessage(listener, "GetFriendsHighScoresInRangeFailureCB", exceptionMessage);
		    			} 
		    		});
	}
	
	/**
	 * Global counterpart of GetFriendsHighScoresInRange, with the same "-1" and "-2" replies.
	 */
	public void GetGlobalHighScoresInRange(final int first, final int last, String leaderboard, final String listener)
	{
		Leaderboard l = new Leaderboard(leaderboard);
		l.getScores(
		    		new Leaderboard.GetScoresCB() { 
		    			public void onSuccess(List<Score> scores) { 
		    				if(scores.size() <=0)
		    					UnityPlayer.UnitySendMessage(listener, "GetGlobalHighScoresInRangeCB", "-1");
		    				else if(first <= scores.size())
		    					UnityPlayer.UnitySendMessage(listener, "GetGlobalHighScoresInRangeCB", generateLeaderboardString(scores,first,last));
		    				else
		    					UnityPlayer.UnitySendMessage(listener, "GetGlobalHighScoresInRangeCB", "-2");
		    			} 
		    			public void onFailure(String exceptionMessage) {
		    				UnityPlayer.UnitySendMessage(listener, "GetGlobalHighScoresInRangeFailureCB", exceptionMessage);
		    			} 
		    		});
	}
	
	/**
	 * Output is the count, then all scores, all names, all ranks and all display texts, each entry
	 * ending in a semicolon; scores 100 and 80 by A and B, ranked 1 and 2 with no display text,
	 * give 2;100;80;A;B;1;2;100;80;.
	 */
	private String generateLeaderboardString( List<Score> scoreList)
	{
		String scores = "";
		String names = "";
		String ranks ="";
		String displayTexts = "";
		
		for(int i=0 ; i<scoreList.size() ; ++i)
		{
			scores += scoreList.get(i).score + ";";
			names += scoreList.get(i).user.name + ";";
			ranks += scoreList.get(i).rank + ";";
			// A null or empty display text falls back to the score, so every group keeps exactly
			// one entry per score.
			if(scoreList.get(i).displayText != null && !scoreList.get(i).displayText.equals(""))
				displayTexts += scoreList.get(i).displayText + ";";
			else
				displayTexts += scoreList.get(i).score + ";";
		}
		
		return scoreList.size() + ";" + scores + names + ranks + displayTexts;
	}
	
	private String generateLeaderboardString( List<Score> scoreList, int first, int last)
	{
		// n is first clamped to the list size so a last beyond the end cannot index past it.
		int n;
		if(last > scoreList.size())
			n = scoreList.size();
		else
			n = last;
		
		// n becomes the entry count from position first to the clamped end; size 5, first 3, last
		// 10 gives n = 5 - 2 = 3.
		n = n -(first-1);
		String scores = "";
		String names = "";
		String ranks ="";
		String displayTexts = "";
		
		// first - 1 turns the 1-based position into a 0-based index, so the example above reads
		// indices 2, 3 and 4.
		for(int i=first-1 ; i < (first-1) + n  ; ++i)
		{
			scores += scoreList.get(i).score + ";";
			names += scoreList.get(i).user.name + ";";
			ranks += scoreList.get(i).rank + ";";
			if(scoreList.get(i).displayText != null && !scoreList.get(i).displayText.equals(""))
				displayTexts += scoreList.get(i).displayText + ";";
			else
				displayTexts += scoreList.get(i).score + ";";
		}
		
		// The leading count is the slice size n, not the full list size.
		return n + ";" + scores + names + ranks + displayTexts;
	}
	
	/**
	 * Carries the context and settings into the task that init posts to the UI thread.
	 */
	class OpenFeintInit implements Runnable
	{
		private Context ctx;
		private OpenFeintSettings settings;
		
		public OpenFeintInit(Context ctx, OpenFeintSettings settings)
		{
			this.ctx = ctx;
			this.settings = settings;
		}
		
		/**
		 * Passes an anonymous OpenFeintDelegate that overrides nothing.
		 */
		@Override
		public void run() {	
			//Initialize OpenFeint
			OpenFeint.initialize(ctx, settings, new OpenFeintDelegate() {});
		}	
	}
}
