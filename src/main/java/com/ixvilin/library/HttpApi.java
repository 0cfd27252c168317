package com.ixvilin.library;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The library's HTTP calls to the card gateway. A network failure is answered as a reply of its
 * own (error code 2 with the failure as its info), so callers always get something to read.
 */
public class HttpApi {

	/** The request date, as sent and signed. */
	public static String getDate() {
		// A new SimpleDateFormat is made on each call because the class is not thread-safe. It
		// uses the device's time zone, and Locale.US keeps the digits ASCII.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * Writes two lowercase hex digits per byte, from buf[offset] to buf[offset+len-1]. For the
	 * bytes {10, -1} it gives "0aff", because & 0xff turns -1 into 255. It throws if the range
	 * runs past buf.
	 */
	public static String toHex(byte[] buf, int offset, int len) {
		StringBuilder sb = new StringBuilder(len * 2);
		for (int i = offset; i < offset + len; i++) {
			sb.append(String.format("%02x", buf[i] & 0xff));
		}
		return sb.toString();
	}

	public static JSONObject postJson(String url, JSONObject body) throws JSONException {
		try {
			return new JSONObject(request(url, body.toString()));
		} catch (IOException e) {
			// Only an IOException becomes the ec 2 reply. A body that is not a JSON object still
			// throws JSONException.
			return new JSONObject().put("ec", 2).put("info", String.valueOf(e.getMessage()));
		}
	}

	public static String getString(String url) {
		try {
			return request(url, null);
		} catch (IOException e) {
			// The message is quoted, so quotes inside it keep the JSON valid. A null message
			// becomes "null".
			return "{\"status_code\":\"500\",\"status_message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
		}
	}

	private static String request(String url, String body) throws IOException {
		// the gateway's and the token service's hosts, or the server that mkios.server.url names
		String server = System.getProperty("mkios.server.url");
		if (server != null) {
			// Only the scheme and the host (with port) are swapped. The path and query are kept.
			url = url.replaceFirst("^https?://[^/]+", server);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(90000);
			connection.setRequestProperty("User-Agent", IxviLinLib.user_agent);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes("UTF-8"));
				}
			}
			// A status of 400 or above is read from the error stream, so the server's error body
			// is still returned. That stream can be null, which gives an empty reply.
			try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
				return in == null ? "" : IOUtils.toString(in, "UTF-8");
			}
		} finally {
			// Runs even on failure, so the connection is always released.
			connection.disconnect();
		}
	}
}
