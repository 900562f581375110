// Server replacement (test side): the in-memory store behind the handlers. Seeded from ONE data file,
// stubs/server/data/store.json (read by path relative to the project base dir), plus the RSA private key
// stubs/server/data/rsa_private_pkcs8.b64 that opens the phone numbers the app sends RSA-encrypted.
// Also holds what the stand-in services keep: SMS codes sent and statistics hits.
package com.quasalin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.crypto.Cipher;

final class Store {
	final JsonObject db;
	final PrivateKey key;
	/** SMS stand-in: phone -> the last code sent to it. */
	final Map<String, String> smsCodes = new LinkedHashMap<>();
	/** Statistics pings: "action/platform" -> hits. */
	final Map<String, Integer> hits = new LinkedHashMap<>();

	private Store(JsonObject db, PrivateKey key) {
		this.db = db;
		this.key = key;
	}

	static Store load(File dir) throws IOException {
		JsonObject db = JsonParser.parseString(
				new String(Files.readAllBytes(new File(dir, "store.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		String b64 = new String(Files.readAllBytes(new File(dir, "rsa_private_pkcs8.b64").toPath()), StandardCharsets.US_ASCII);
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(b64.trim())));
			return new Store(db, key);
		} catch (Exception e) {
			throw new IOException("bad key file in " + dir, e);
		}
	}

	/** Opens a value the app sealed with RSA/ECB/PKCS1Padding and base64 (line breaks allowed). */
	String decrypt(String b64) throws Exception {
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, key);
		// a '+' sent unencoded in a form arrives as a space
		byte[] sealed = Base64.getMimeDecoder().decode(b64.replace(' ', '+'));
		return new String(c.doFinal(sealed), StandardCharsets.UTF_8);
	}

	String prefix() {
		return db.get("imgprefix").getAsString();
	}

	/** A top-level list of the data, made empty when the file has none. */
	JsonArray list(String name) {
		if (!db.has(name)) {
			db.add(name, new JsonArray());
		}
		return db.getAsJsonArray(name);
	}

	List<JsonObject> all(String list, Predicate<JsonObject> test) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : list(list)) {
			if (test.test(e.getAsJsonObject())) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** The first row of list whose field equals value, or null. */
	JsonObject find(String list, String field, String value) {
		List<JsonObject> l = all(list, o -> value.equals(s(o, field)));
		return l.isEmpty() ? null : l.get(0);
	}

	/** One more than the largest numeric idField in list. */
	String nextId(String list, String idField) {
		long max = 0;
		for (JsonObject o : all(list, o -> true)) {
			max = Math.max(max, n(o, idField));
		}
		return String.valueOf(max + 1);
	}

	/** A field as a String ("" when missing or null). */
	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** A field as a number (0 when missing or not a number). */
	static long n(JsonObject o, String k) {
		try {
			return (long) Double.parseDouble(s(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A copy holding only the named fields that o has. */
	static JsonObject pick(JsonObject o, String... keys) {
		JsonObject out = new JsonObject();
		for (String k : keys) {
			if (o.has(k)) {
				out.add(k, o.get(k).deepCopy());
			}
		}
		return out;
	}

	/** Unix-seconds window check: "" on either end means open. */
	static boolean within(String start, String end, long now) {
		return (start.isEmpty() || Long.parseLong(start) <= now) && (end.isEmpty() || now <= Long.parseLong(end));
	}
}
