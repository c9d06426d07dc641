package com.alleria.youtubeplugin;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the video named by the data ytv://<id> full screen. The id's get_video_info is fetched on
 * a background thread, the best preferred format that it offers is played, and the activity
 * finishes when playback completes or when no stream can be had.
 */
public class OpenYouTubePlayerActivity extends Activity {
	/** Where get_video_info is asked; runs and tests point it at the replacement service. */
	public static String sBaseUrl = "https://www.youtube.com";

	/** Formats played, best first. */
	static final Format[] PREFERRED_FORMATS = { new Format(22), new Format(18), new Format(17) };

	/** True from onCreate until onDestroy; read by YoutubePluginConnect.isVideoPlaying. */
	static volatile boolean sRunning = false;

	private VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sRunning = true;
		mVideoView = new VideoView(this);
		setContentView(mVideoView);
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		VideoId videoId = new VideoId(getIntent().getData().toString().substring("ytv://".length()));
		new Thread(new QueryVideoTask(videoId)).start();
	}

	@Override
	protected void onDestroy() {
		sRunning = false;
		super.onDestroy();
	}

	/** Splits form-encoded text into its decoded names and values. */
	static Map<String, String> parseForm(String text) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return values;
	}

	/** The url of the first preferred format that the answer offers, or null when it offers none. */
	static String pickStreamUrl(Map<String, String> info) throws IOException {
		String fmtList = info.get("fmt_list");
		String streamMap = info.get("url_encoded_fmt_stream_map");
		if (fmtList == null || streamMap == null) {
			return null;
		}
		List<Format> offered = new ArrayList<Format>();
		for (String entry : fmtList.split(",")) {
			offered.add(new Format(entry));
		}
		Map<Integer, String> urls = new HashMap<Integer, String>();
		for (String entry : streamMap.split(",")) {
			Map<String, String> stream = parseForm(entry);
			urls.put(Integer.valueOf(stream.get("itag")), stream.get("url"));
		}
		for (Format format : PREFERRED_FORMATS) {
			if (offered.contains(format)) {
				return urls.get(format.getId());
			}
		}
		return null;
	}

	static String fetch(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	class QueryVideoTask implements Runnable {
		private VideoId videoId;

		public QueryVideoTask(VideoId videoId) {
			this.videoId = videoId;
		}

		public void run() {
			try {
				Map<String, String> info = parseForm(fetch(sBaseUrl + "/get_video_info?video_id=" + URLEncoder.encode(videoId.getId(), "UTF-8")));
				if (!"ok".equals(info.get("status"))) {
					runOnUiThread(new FailTask(info.get("reason")));
					return;
				}
				String url = pickStreamUrl(info);
				if (url == null) {
					runOnUiThread(new FailTask("No playable format for " + videoId.getId()));
				} else {
					runOnUiThread(new PlayTask(url));
				}
			} catch (IOException e) {
				runOnUiThread(new FailTask("Could not reach the video service: " + e.getMessage()));
			}
		}
	}

	class PlayTask implements Runnable {
		private String url;

		public PlayTask(String url) {
			this.url = url;
		}

		public void run() {
			Log.i("YoutubePlugin", "playing " + url);
			mVideoView.setVideoURI(Uri.parse(url));
			mVideoView.start();
		}
	}

	class FailTask implements Runnable {
		private String reason;

		public FailTask(String reason) {
			this.reason = reason;
		}

		public void run() {
			Log.i("YoutubePlugin", "cannot play: " + reason);
			Toast.makeText(OpenYouTubePlayerActivity.this, reason, Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
