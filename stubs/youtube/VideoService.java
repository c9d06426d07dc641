// Replacement for the YouTube video service, which can't be reached here: a small HTTP server on
// this machine (the JDK's com.sun.net.httpserver, on a free port) that serves the videos of one
// folder, held as <id>/<itag>.mp4. It answers get_video_info as form-encoded text and serves the
// files that its stream urls name. It is not YouTube.
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoService {
	private final File folder;
	private final HttpServer server;

	public VideoService(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/get_video_info", this::videoInfo);
		server.createContext("/videos/", this::video);
		server.start();
	}

	/** The address to give OpenYouTubePlayerActivity.sBaseUrl. */
	public String getBaseUrl() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void videoInfo(HttpExchange exchange) throws IOException {
		String id = "";
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("video_id=")) {
				id = URLDecoder.decode(pair.substring("video_id=".length()), StandardCharsets.UTF_8);
			}
		}
		List<String> itags = new ArrayList<String>();
		String[] files = new File(folder, id).list();
		for (String name : files == null || id.isEmpty() ? new String[0] : files) {
			if (name.endsWith(".mp4")) {
				itags.add(name.substring(0, name.length() - ".mp4".length()));
			}
		}
		Collections.sort(itags);
		String answer;
		if (itags.isEmpty()) {
			answer = "status=fail&errorcode=100&reason=" + encode("This video is unavailable: " + id);
		} else {
			List<String> streams = new ArrayList<String>();
			for (String itag : itags) {
				streams.add("itag=" + itag + "&url=" + encode(getBaseUrl() + "/videos/" + encode(id) + "/" + itag + ".mp4"));
			}
			answer = "status=ok&video_id=" + encode(id) + "&fmt_list=" + encode(String.join(",", itags))
					+ "&url_encoded_fmt_stream_map=" + encode(String.join(",", streams));
		}
		send(exchange, 200, "application/x-www-form-urlencoded", answer.getBytes(StandardCharsets.UTF_8));
	}

	private void video(HttpExchange exchange) throws IOException {
		String[] parts = exchange.getRequestURI().getPath().split("/");
		File file = parts.length == 4 ? new File(new File(folder, parts[2]), parts[3]) : null;
		if (file != null && file.isFile()) {
			send(exchange, 200, "video/mp4", Files.readAllBytes(file.toPath()));
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
