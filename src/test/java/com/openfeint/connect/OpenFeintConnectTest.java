/*
 * Tests OpenFeintConnect's Unity callbacks against the in-memory OpenFeint stub. Each answer is
 * read back as the last message UnityPlayer logged, in the form Listener.Method(message). The stub
 * keeps boards and the signed-in user in statics that outlive a test, so each test uses its own
 * board ids.
 */
package com.openfeint.connect;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintSettings;
import com.unity3d.player.UnityMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class OpenFeintConnectTest {
	private final OpenFeintConnect openFeint = OpenFeintConnect.getInstance();
	private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

	private void init() {
		openFeint.init(game, new OpenFeintSettings("Game", "key", "secret", "42"));
	}

	@Test
	public void submitScoreAnswersFailureBeforeInitAndSuccessAfter() throws Exception {
		Field user = OpenFeint.class.getDeclaredField("currentUser");
		user.setAccessible(true);
		// Clearing currentUser makes the first submit fail even if an earlier test already signed
		// in.
		user.set(null, null);
		openFeint.submitScore("board0", 10, "L");
		assertEquals("L.SubmitScoreCB(OpenFeint is not initialized)", UnityMessages.last());
		init();
		openFeint.submitScore("board0", 10, "L");
		assertEquals("L.SubmitScoreCB()", UnityMessages.last());
		openFeint.submitAchievement("first_win", "L");
		assertEquals("L.SubmitAchievementCB()", UnityMessages.last());
	}

	@Test
	public void highScoresComeBestFirstWithDisplayTextOrScore() {
		init();
		openFeint.GetGlobalHighScores("board1", "L");
		// An empty board answers -1, as the next two queries also show.
		assertEquals("L.GetGlobalHighScoresCB(-1)", UnityMessages.last());
		openFeint.GetGlobalHighScoresInRange(1, 10, "board1", "L");
		assertEquals("L.GetGlobalHighScoresInRangeCB(-1)", UnityMessages.last());
		openFeint.GetFriendsHighScores("board1", "L");
		assertEquals("L.GetFriendsHighScoresCB(-1)", UnityMessages.last());
		openFeint.submitScore("board1", 100, "L");
		openFeint.submitScoreWithDisplayText("board1", 300, "300 pts", "L");
		openFeint.submitScore("board1", 200, "L");

		openFeint.GetGlobalHighScores("board1", "L");
		// Worked through: 100, 300 (with text "300 pts") and 200 sort to 300;200;100. The answer
		// gives the count 3, the scores, three names, the ranks 1;2;3, then the display text or
		// the score, each field ending in ';'.
		assertEquals("L.GetGlobalHighScoresCB(3;300;200;100;Player;Player;Player;1;2;3;300 pts;200;100;)", UnityMessages.last());
		openFeint.GetGlobalHighScoresInRange(2, 10, "board1", "L");
		// Starting at rank 2 leaves two scores, ranked 2 and 3, although 10 were asked for.
		assertEquals("L.GetGlobalHighScoresInRangeCB(2;200;100;Player;Player;2;3;200;100;)", UnityMessages.last());
		openFeint.GetFriendsHighScoresInRange(4, 10, "board1", "L");
		// A start of 4, past the three held scores, answers -2 rather than the -1 of an empty
		// board.
		assertEquals("L.GetFriendsHighScoresInRangeCB(-2)", UnityMessages.last());
	}
}
