// Server replacement (test side, not part of the app): stands in for the app's backend at
// http://<host>.example/index.php?[g=V1&]m=<Module>&a=<action>. One JDK HttpServer on 127.0.0.1 for every
// host (the app reaches it through http.proxyHost/http.proxyPort), dispatching on g/m/a to the handlers
// registered by HomeApi and AccountApi, over the in-memory Store seeded from stubs/server/data/store.json.
// .html pages (wiki article, H5 shop, goods) are built from the store by StoreApi.page; Hfive/* pages (and the
// web site's Index/useryz) that a WebView GETs go out as text/html. Any other path (image URLs such as
// http://img.example/goods/101_200.png) gets a placeholder PNG.
package com.quasalin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Server {

	/** One endpoint: answers a JsonElement (sent as JSON) or a String (sent as is). */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** A request's parameters (query string and form body, UTF-8) and uploaded files. */
	public static final class Req {
		public final Map<String, String> p;
		public final Map<String, byte[]> files;
		public final String host;

		Req(Map<String, String> p, Map<String, byte[]> files, String host) {
			this.p = p;
			this.files = files;
			this.host = host;
		}

		public String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}
	}

	static final Gson GSON = new Gson();
	static final Map<String, Handler> HANDLERS = new HashMap<>();
	static Store store;
	private static HttpServer http;
	private static ExecutorService pool;

	/** The data directory, by path relative to the project base dir (Maven and the README run from there). */
	static File dataDir() {
		return new File(System.getProperty("user.dir"), "stubs/server/data");
	}

	/** Registers a handler under "Module/action" or "V1/Module/action". */
	static void on(String key, Handler h) {
		HANDLERS.put(key, h);
	}

	/** Starts on 127.0.0.1:port (0 = a free port) with a fresh store; returns the port bound. */
	public static synchronized int start(int port) throws IOException {
		store = Store.load(dataDir());
		HANDLERS.clear();
		HomeApi.register();
		AnimalApi.register();
		ServeApi.register();
		UserApi.register();
		GoodsApi.register();
		AccountApi.register();
		ShopOwnerApi.register();
		ScreensApi.register();
		ServiceApi.register();
		StoreApi.register();
		MapApi.register();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", Server::serve);
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.start();
		int bound = http.getAddress().getPort();
		log("listening on 127.0.0.1:" + bound + " (" + HANDLERS.size() + " endpoints)");
		return bound;
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			pool.shutdownNow();
			http = null;
			log("stopped");
		}
	}

	/** The live store, for tests that check what a request changed. */
	public static JsonObject data() {
		return store.db;
	}

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(port);
	}

	static void log(String s) {
		System.out.println("[server] " + s);
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = new LinkedHashMap<>();
			Map<String, byte[]> files = new LinkedHashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			if (path.endsWith(".html")) {
				String page;
				synchronized (store) {
					page = StoreApi.page(path, p);
				}
				log("page " + path + " " + p + (page == null ? " -> 404" : ""));
				send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
						(page == null ? StoreApi.text("404", "页面不存在") : page).getBytes(StandardCharsets.UTF_8));
				return;
			}
			int pi = path.indexOf("/index.php/");
			if (pi >= 0) { // path-info form /index.php/Module/action (MyStoreActhInfoActivity)
				String[] ma = (path.substring(pi + 11) + "/").split("/");
				p.put("m", ma[0]);
				p.put("a", ma.length > 1 ? ma[1] : "");
			} else if (!path.endsWith("/index.php")) {
				send(ex, 200, "image/png", png(path));
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
				parseMultipart(body, ct, p, files);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8), p);
			}
			String g = p.get("g");
			String key = (g == null || g.isEmpty() ? "" : g + "/") + p.get("m") + "/" + p.get("a");
			Handler h = HANDLERS.get(key);
			if (h == null) {
				log("no handler for " + key + " " + p.keySet());
				send(ex, 404, "application/json; charset=utf-8",
						GSON.toJson(res("0", "no such api: " + key)).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object out;
			synchronized (store) {
				out = h.handle(new Req(p, files, ex.getRequestHeaders().getFirst("Host")));
			}
			// Hfive pages: a WebView GETs the page as HTML; a POST (GoodsDetaileActivity.getEnsure) gets it in an HttpResult.
			boolean page = (key.startsWith("Hfive/") || key.equals("Index/useryz")) && ex.getRequestMethod().equals("GET");
			if (key.startsWith("Hfive/")) {
				out = page && out instanceof JsonObject ? ((JsonObject) out).get("data").getAsString() : !page && out instanceof String ? ok(out) : out;
			}
			String json = out instanceof String ? (String) out : GSON.toJson((JsonElement) out);
			log(key + " " + p + (files.isEmpty() ? "" : " files=" + files.keySet()) + " -> "
					+ (json.length() > 300 ? json.substring(0, 300) + "..." : json));
			send(ex, 200, page ? "text/html; charset=utf-8" : "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			log("error: " + e);
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** multipart/form-data: parts with a filename go to files, the others to params (UTF-8). */
	static void parseMultipart(byte[] body, String ct, Map<String, String> p, Map<String, byte[]> files) {
		String b = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
		if (b.contains(";")) {
			b = b.substring(0, b.indexOf(';'));
		}
		byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // the CRLF before the next delimiter
			byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
			String name = attr(head, "name");
			if (name != null) {
				if (attr(head, "filename") != null) {
					files.put(name, data);
				} else {
					p.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String attr(String head, String a) {
		int i = head.indexOf("; " + a + "=\"");
		if (i < 0) {
			return null;
		}
		int s = i + a.length() + 4;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- JSON and envelope helpers shared by the handlers ----

	/** A JsonObject from key/value pairs (String, Number, Boolean, JsonElement or null). */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], json(kv[i + 1]));
		}
		return o;
	}

	static JsonElement json(Object v) {
		if (v == null) {
			return JsonNull.INSTANCE;
		}
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		}
		if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		}
		return new JsonPrimitive(String.valueOf(v));
	}

	/** The image host prefixes, as in HttpResult.imgprefix. */
	static JsonArray imgprefix() {
		JsonArray a = new JsonArray();
		a.add(store.prefix());
		return a;
	}

	/** HttpResult envelope: result "1", msg, data, imgprefix. */
	static JsonObject ok(Object data) {
		return obj("result", "1", "msg", "成功", "data", data, "imgprefix", imgprefix());
	}

	/** HttpResult envelope without data, for other result codes. */
	static JsonObject res(String result, String msg) {
		return obj("result", result, "msg", msg);
	}

	/** The Public/* answers: status "1" = ok. */
	static JsonObject status(String status, String msg) {
		return obj("status", status, "msg", msg);
	}

	// ---- placeholder image ----

	/** A 120x120 PNG of one colour picked from the path, so different pictures look different. */
	static byte[] png(String path) throws IOException {
		int w = 120, h = 120, c = path.hashCode();
		byte r = (byte) (0x80 | (c >> 16)), g = (byte) (0x80 | (c >> 8)), b = (byte) (0x80 | c);
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				boolean edge = x < 2 || y < 2 || x >= w - 2 || y >= h - 2;
				raw[i++] = edge ? (byte) 0x60 : r;
				raw[i++] = edge ? (byte) 0x60 : g;
				raw[i++] = edge ? (byte) 0x60 : b;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		out.write(new byte[] {(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long v = crc.getValue();
		out.write(new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v});
	}
}
