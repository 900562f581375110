// Replacement for the network side of the AMap search SDK, written for this project: asks the map service at
// http://restapi.map.example/index.php?m=Map&a=<action>&<params> (a GET over HttpURLConnection, UTF-8) and
// parses its JSON answer with gson. The server replacement (stubs/server, MapApi) answers it, reached through
// the JVM's proxy setting like every other host. No answer, a non-2xx answer or bad JSON throws AMapException.
package com.amap.api.services.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class MapService {

	private static final String URL = "http://restapi.map.example/index.php?m=Map&a=";
	private static final int TIMEOUT = 30 * 1000;

	private MapService() {
	}

	/** The service's answer to action with the params (name, value, ...); blocks, so not on the main thread. */
	public static JsonObject ask(String action, String... params) throws AMapException {
		HttpURLConnection conn = null;
		try {
			StringBuilder url = new StringBuilder(URL).append(action);
			for (int i = 0; i < params.length; i += 2) {
				url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
				return JsonParser.parseReader(in).getAsJsonObject();
			}
		} catch (IOException | RuntimeException e) {
			throw new AMapException("the map service did not answer: " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
