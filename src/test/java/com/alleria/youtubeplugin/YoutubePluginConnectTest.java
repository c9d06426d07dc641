/*
 * Tests drive the YouTube plugin end to end against a local VideoService. Each test writes video
 * files into a temporary folder, asks the plugin to play an id, and starts the player activity
 * from the intent the plugin launched. The play helper then runs the main looper until the player
 * has a video URI or is finishing. The tests check which stream was picked, what completion and an
 * unknown id do, and the plugin's playing flag.
 */
package com.alleria.youtubeplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import youtube.VideoService;

@RunWith(RobolectricTestRunner.class)
public class YoutubePluginConnectTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private VideoService service;

	@Before
	public void setUp() throws Exception {
		service = new VideoService(folder.getRoot());
		// Each VideoService listens on a new port, so this static address is set again in every
		// test before anything is played.
		OpenYouTubePlayerActivity.sBaseUrl = service.getBaseUrl();
		// playVideo starts its intent from this activity, and play reads that intent back with
		// getNextStartedActivity.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		service.stop();
	}

	/**
	 * Creates <id>/<itag>.mp4 for each itag, with the body "video <id> <itag>", which the first
	 * test reads back. With no itags only the empty folder is made.
	 */
	private void hold(String id, String... itags) throws Exception {
		new File(folder.getRoot(), id).mkdirs();
		for (String itag : itags) {
			Files.write(new File(folder.getRoot(), id + "/" + itag + ".mp4").toPath(), ("video " + id + " " + itag).getBytes());
		}
	}

	/** Plays the id through the plugin and runs the main looper until the player gets its answer. */
	private ActivityController<OpenYouTubePlayerActivity> play(String id) throws Exception {
		YoutubePluginConnect.playVideo(id);
		Intent intent = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
		assertEquals("ytv://" + id, intent.getDataString());
		ActivityController<OpenYouTubePlayerActivity> player = Robolectric.buildActivity(OpenYouTubePlayerActivity.class, intent).setup();
		assertEquals(1, YoutubePluginConnect.isVideoPlaying());
		// At most 500 rounds of a 10 ms sleep, about 5 s in all, each followed by running whatever
		// the main looper has queued. The loop stops early once the player is finishing (the
		// failure path) or its VideoView has a URI.
		for (int i = 0; i < 500 && !player.get().isFinishing() && videoOf(player.get()).getVideoURIString() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return player;
	}

	private static ShadowVideoView videoOf(Activity player) {
		// The VideoView must be the first child of the content view; any other layout makes these
		// casts or this lookup throw.
		return shadowOf((VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0));
	}

	@Test
	public void playsTheBestPreferredFormatUntilItCompletes() throws Exception {
		hold("clip1", "18", "22");
		ActivityController<OpenYouTubePlayerActivity> player = play("clip1");
		ShadowVideoView video = videoOf(player.get());
		// With both 18 and 22 held, the URI names 22.
		assertEquals(service.getBaseUrl() + "/videos/clip1/22.mp4", video.getVideoURIString());
		assertEquals("video clip1 22", OpenYouTubePlayerActivity.fetch(video.getVideoURIString()));
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// Firing the completion listener by hand finishes the player, and after destroy the plugin
		// reports 0 for isVideoPlaying.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(player.get().isFinishing());
		player.destroy();
		assertEquals(0, YoutubePluginConnect.isVideoPlaying());
	}

	@Test
	public void fallsBackToTheNextPreferredFormat() throws Exception {
		// With no 22 held, 18 is chosen over 5.
		hold("clip2", "18", "5");
		ActivityController<OpenYouTubePlayerActivity> player = play("clip2");
		assertEquals(service.getBaseUrl() + "/videos/clip2/18.mp4", videoOf(player.get()).getVideoURIString());
		player.destroy();
	}

	@Test
	public void unknownIdShowsTheReasonAndFinishes() throws Exception {
		// "missing" has no folder, so the service answers status=fail, and the toast shows its
		// reason text unchanged.
		ActivityController<OpenYouTubePlayerActivity> player = play("missing");
		assertEquals("This video is unavailable: missing", ShadowToast.getTextOfLatestToast());
		assertTrue(player.get().isFinishing());
		player.destroy();
	}
}
