/*
 * Runs every plugin once against a Robolectric activity that plays the game, in a fixed order of
 * jobs, and prints what happens instead of asserting. The field game and
 * UnityPlayer.currentActivity are set first and shared by every job. Plugin calls that post work
 * to the main looper are followed by idle(), so their effects show before the next job starts.
 * Activities that a plugin starts are not launched by Robolectric, so each is read back with
 * opened() and built by hand from that intent.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import alleria.flurry.android.AndroidIDInformation;
import alleria.flurry.android.FlurryIntegrationAndroid;

import com.alleria.androidinformation.AndroidInformation;
import com.alleria.blobplugin.InGameWebBrowserActivity;
import com.alleria.blobplugin.MoreGamesBrowserActivity;
import com.alleria.blobplugin.MoreGamesPlugin;
import com.alleria.blobplugin.R;
import com.alleria.blobplugin.WebBrowserPlugin;
import com.alleria.localnotifications.LocalNotificationsInterface;
import com.alleria.playerprefs.AlleriaPlayerPrefs;
import com.alleria.youtubeplugin.OpenYouTubePlayerActivity;
import com.alleria.youtubeplugin.YoutubePluginConnect;
import com.evsavio.android.unity.Plugin;
import com.flurry.android.AdImage;
import com.flurry.android.FlurryAgent;
import com.flurry.android.Offer;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.connect.OpenFeintConnect;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import youtube.VideoService;

/**
 * Does Unity's part and no more: an activity stands for the game, and each plugin is called once
 * as a game script would call it. What the game receives shows as I/Unity lines, the stand-ins'
 * calls under their own tags, and what opens as "==>" lines.
 * Run: mvn -Pexample test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	/**
	 * The activity that plays the game, created in run() before any plugin call; opened() reads
	 * started intents from it.
	 */
	private Activity game;

	/**
	 * Runs the tasks queued on the main looper, such as click handlers and broadcast deliveries,
	 * so their output appears at this point.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void show(String what) {
		System.out.println("==> " + what);
	}

	/** Shows what the game's last call opened, and returns its intent. */
	private Intent opened() {
		// Each call takes the next intent from the activity's queue of started intents, so
		// opened() must be called once per launch and in the order the launches happened; it
		// returns null when the queue is empty.
		Intent intent = shadowOf(game).getNextStartedActivity();
		show(intent == null ? "opened nothing" : "opened " + intent + " url=" + intent.getStringExtra("url"));
		return intent;
	}

	/**
	 * Prints a blank line and a header so each job's log lines group under its name.
	 */
	private static void job(String name) {
		System.out.println();
		System.out.println("---- " + name);
	}

	@Test
	public void run() throws Exception {
		// Sends android.util.Log output to the console, which is where the I/Unity lines and the
		// other tagged log lines come from.
		ShadowLog.stream = System.out;
		// setup() takes the activity through create, start and resume, so plugins get a visible,
		// resumed activity.
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Set before any plugin call, because several calls below, such as schedule and playVideo,
		// are not passed an activity.
		UnityPlayer.currentActivity = game;

		job("Alert dialog");
		AlertDialogPlugin.openAlertDialog3(game, "Save game?", "Keep your progress?", "Save", "Later", "Cancel", "Menu");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		show("dialog '" + shadowOf(dialog).getTitle() + "' with buttons " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
				+ ", " + dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText() + ", " + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText()
				+ "; the player taps Later");
		// The test file shows that a tap sends the label back as Menu.AlertBtnClicked(Later) here;
		// the idle() that follows delivers it.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();

		job("Device ids");
		// Writes a known ANDROID_ID into secure settings so both id plugins read a fixed value
		// rather than an empty one.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		AndroidIDInformation.AndroidID(game, "Device");
		show("GetAndroidID = " + AndroidInformation.GetAndroidID(game));
		show("GetMacAddress = " + AndroidIDInformation.GetMacAddress(game) + " / " + AndroidInformation.GetMacAddress(game));

		job("Flurry analytics and AppCircle");
		FlurryIntegrationAndroid flurry = FlurryIntegrationAndroid.getInstance();
		flurry.init(game, "EXAMPLE_FLURRY_KEY");
		flurry.LogEvent("LevelStart", 0);
		flurry.LogEventWithParameters("LevelEnd", "level||3|||stars||2", 1);
		flurry.SetCookies("player", "ada");
		flurry.ClearCookies();
		// Two offers are added to the app circle before GetAllOffers, so the listing for main_menu
		// has entries to send to the Offers object.
		FlurryAgent.getAppCircle().addOffer(new Offer(101, "Road Racer", "Race on", 0, new AdImage(2, 1, "image/png", new byte[] { 1, 2, 3 })));
		FlurryAgent.getAppCircle().addOffer(new Offer(102, "Sky Blocks", "Stack up", 5, new AdImage(4, 4, "image/jpeg", "jpeg".getBytes())));
		flurry.GetAllOffers("Offers", "main_menu");
		flurry.SelectOffer(game, 101);
		flurry.OpenCatalog(game);
		opened();
		flurry.OnEndSession(game);

		job("In-game web browser");
		WebBrowserPlugin.openURL(game, "https://example.com/news");
		// The intent captured from openURL is used to build the browser activity, so the browser
		// receives exactly the url extra the plugin put in.
		ActivityController<InGameWebBrowserActivity> browser = Robolectric.buildActivity(InGameWebBrowserActivity.class, opened()).setup();
		// Takes child 0 of the content view as the WebView, which holds only while the browser
		// sets a WebView as its whole content.
		show("browser loaded " + shadowOf((WebView) ((ViewGroup) browser.get().findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
		// A second openURL while the browser is still open; opened() then shows whether a new
		// activity was started for it.
		WebBrowserPlugin.openURL(game, "https://example.com/again");
		opened();
		show("the player presses back");
		// The back key goes straight to onKeyDown, with no dispatch through the window.
		browser.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		job("More games");
		MoreGamesPlugin.openMoreGames(game, "https://example.com/more-games");
		MoreGamesBrowserActivity moreGames = Robolectric.buildActivity(MoreGamesBrowserActivity.class, opened()).setup().get();
		show("more games loaded " + shadowOf((WebView) moreGames.findViewById(R.id.mgwebview)).getLastLoadedUrl());
		moreGames.findViewById(R.id.mgclosebtn).performClick();
		// Close calls finish(), so this prints true when the button's listener fired.
		show("after Close, finishing = " + moreGames.isFinishing());

		job("Local notification");
		LocalNotificationsInterface.schedule("Come back!");
		// peekNextScheduledAlarm leaves the alarm scheduled and returns null when there is none,
		// in which case the next line throws.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		// Adds 500 ms before the integer division to round to the nearest second: an alarm 59,600
		// ms ahead gives (59,600 + 500) / 1000 = 60 s.
		show("alarm set " + (alarm.getTriggerAtMs() - System.currentTimeMillis() + 500) / 1000 + " s ahead; it fires");
		// Sending the alarm's PendingIntent stands in for the alarm firing; idle() then lets the
		// receiver run and show its toast.
		alarm.operation.send();
		idle();
		show("toast: " + ShadowToast.getTextOfLatestToast());

		job("Player prefs");
		AlleriaPlayerPrefs.Init(game);
		AlleriaPlayerPrefs.setIntValue("coins", 120);
		AlleriaPlayerPrefs.setFloatValue("volume", 0.75f);
		AlleriaPlayerPrefs.setStringList("{\"name\":\"Ada\",\"car\":\"red\"}");
		// The requested list includes "none", a key that was never set, so the output shows what
		// getStringList gives for a missing key.
		show("coins=" + AlleriaPlayerPrefs.getIntValue("coins") + " volume=" + AlleriaPlayerPrefs.getFloatValue("volume")
				+ " strings=" + AlleriaPlayerPrefs.getStringList("[\"name\",\"car\",\"none\"]") + " hasKey(car)=" + AlleriaPlayerPrefs.hasKey("car"));
		AlleriaPlayerPrefs.deleteKey("car");
		show("after deleteKey(car): hasKey(car)=" + AlleriaPlayerPrefs.hasKey("car") + ", kept in " + game.getDatabasePath("gamesav.db"));

		job("Push messages");
		// Each broadcast carries the app's package as its category; the three cover a registration
		// id, a message with extras and a registration error, and idle() delivers them in that
		// order.
		game.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory(game.getPackageName()).putExtra("registration_id", "reg-123"));
		game.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(game.getPackageName()).putExtra("title", "Gift").putExtra("coins", "50"));
		game.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory(game.getPackageName()).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		idle();

		job("YouTube");
		VideoService videos = new VideoService(new File("example/videos"));
		// Points the player at the local video service before playVideo, so the activity fetches
		// from files under example/videos.
		OpenYouTubePlayerActivity.sBaseUrl = videos.getBaseUrl();
		YoutubePluginConnect.playVideo("demo");
		ActivityController<OpenYouTubePlayerActivity> player = Robolectric.buildActivity(OpenYouTubePlayerActivity.class, opened()).setup();
		ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) player.get().findViewById(android.R.id.content)).getChildAt(0));
		// Polls for up to 500 rounds of 10 ms, about 5 s, running the looper each round, until the
		// VideoView has been given a URI.
		for (int i = 0; i < 500 && video.getVideoURIString() == null; i++) {
			Thread.sleep(10);
			idle();
		}
		show("playing " + video.getVideoURIString() + ", isVideoPlaying() = " + YoutubePluginConnect.isVideoPlaying());
		// Fires the completion callback by hand with a null player; destroying the activity
		// afterwards ends playback, as the second isVideoPlaying() line shows.
		video.getOnCompletionListener().onCompletion(null);
		player.destroy();
		show("completed, isVideoPlaying() = " + YoutubePluginConnect.isVideoPlaying());
		YoutubePluginConnect.playVideo("not-held");
		player = Robolectric.buildActivity(OpenYouTubePlayerActivity.class, opened()).setup();
		// Waits, for up to the same 5 s, until the activity finishes by itself after being asked
		// for an id with no matching file.
		for (int i = 0; i < 500 && !player.get().isFinishing(); i++) {
			Thread.sleep(10);
			idle();
		}
		show("toast: " + ShadowToast.getTextOfLatestToast() + ", finishing = " + player.get().isFinishing());
		player.destroy();
		// Stops the video service once both players are destroyed.
		videos.stop();

		job("EvsaVio rewards and shop");
		Plugin evsaVio = Plugin.getInstance();
		evsaVio.initialize("example-app", true);
		evsaVio.rewardTokens(5);
		evsaVio.rewardTokens("bonus", 3);
		evsaVio.displayReward();
		Intent reward = opened();
		// getIntExtra returns 0 for any extra the reward intent lacks.
		show("reward: tokens=" + reward.getIntExtra("tokens", 0) + " bonus=" + reward.getIntExtra("bonus", 0));
		evsaVio.openShop();
		opened();
		evsaVio.onAppEventTriggered("level_complete");
		evsaVio.acknowledgeProductTransactions(new String[] { "txn-1", "txn-2" });
		show("hasPurchasedProduct(sku) = " + evsaVio.hasPurchasedProduct("sku") + ", quantity = " + evsaVio.getQuantityPurchasedForProduct("sku"));

		job("OpenFeint");
		// The player name is set before init so the OpenFeint calls below run with a named player.
		OpenFeint.playerName = "Ada";
		OpenFeintConnect openFeint = OpenFeintConnect.getInstance();
		openFeint.init(game, new OpenFeintSettings("Example Game", "product-key", "secret", "12345"));
		openFeint.submitScore("race", 1200, "Scores");
		openFeint.submitScoreWithDisplayText("race", 1500, "1,500 points", "Scores");
		openFeint.submitScore("race", 900, "Scores");
		openFeint.submitAchievement("first_win", "Scores");
		openFeint.GetGlobalHighScores("race", "Scores");
		openFeint.GetFriendsHighScores("race", "Scores");
		// Asks for the rows ranked 2 to 3; the friends call below asks for rank 1 only.
		openFeint.GetGlobalHighScoresInRange(2, 3, "race", "Scores");
		openFeint.GetFriendsHighScoresInRange(1, 1, "race", "Scores");
	}
}
