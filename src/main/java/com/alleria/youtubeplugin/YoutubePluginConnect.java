package com.alleria.youtubeplugin;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Random;

public class YoutubePluginConnect {
	static Random r = new Random();
	
	/**
	 * Plays video, with the given videoid 
	 * @param videoid YouTube id of the video to play
	 */
	static public void playVideo(String videoid) {
	
		Log.i("YoutubePlugin","playVideo("+videoid+")");
		Intent lVideoIntent = new Intent(null, Uri.parse("ytv://"+videoid), UnityPlayer.currentActivity, OpenYouTubePlayerActivity.class);
		UnityPlayer.currentActivity.startActivity(lVideoIntent);
	}

	
	/**
	 * Returns 1 if video activity is running, 0 otherwise
	 */
	public static int isVideoPlaying() {
		// Reads the flag kept by OpenYouTubePlayerActivity and returns it as 1 or 0.
		if (OpenYouTubePlayerActivity.sRunning)
			return 1;
		else 
			return 0;
	}

}
