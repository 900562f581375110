package com.quasalin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Starts the server replacement in-process and talks to it the way the app does: through an HTTP proxy. */
public class ServerTest {
	private static Proxy proxy;

	@BeforeClass
	public static void up() throws Exception {
		int port = Server.start(0);
		proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
	}

	@AfterClass
	public static void down() {
		Server.stop();
	}

	private static HttpURLConnection open(String url) throws Exception {
		return (HttpURLConnection) new URL(url).openConnection(proxy);
	}

	/** POSTs a form (k1, v1, k2, v2, ...) and parses the JSON answer. */
	private static JsonObject post(String url, String... kv) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			sb.append(i == 0 ? "" : "&").append(URLEncoder.encode(kv[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = open(url);
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream os = c.getOutputStream()) {
			os.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	@Test
	public void guideAndDispatchIgnoreTheHost() throws Exception {
		JsonObject a = post("http://api.example/index.php?m=CzStatistics&a=guide", "platform", "android", "appid", "2016");
		assertEquals("1", a.get("result").getAsString());
		post("http://some.other.example/index.php?m=CzStatistics&a=guide", "platform", "android");
		assertEquals(Integer.valueOf(2), Server.store.hits.get("guide/android"));

		JsonObject v1 = post("http://pet.petshop.example/index.php?g=V1&m=Msgc&a=unread", "userId", "1");
		assertEquals(200, v1.get("status").getAsInt());
		assertEquals(0, v1.getAsJsonObject("data").getAsJsonObject("notifyHealth").get("isUnread").getAsInt());

		JsonObject cats = post("http://pet.petshop.example/index.php?m=Czhome&a=prodcat", "appid", "2016");
		assertEquals("http://img.example/", cats.getAsJsonArray("imgprefix").get(0).getAsString());
		assertEquals("狗狗主粮", cats.getAsJsonArray("data").get(0).getAsJsonObject().get("cat_name").getAsString());

		HttpURLConnection img = open("http://img.example/goods/101_200.png");
		assertEquals("image/png", img.getContentType());
		try (InputStream in = img.getInputStream()) {
			assertEquals(0x89, in.read());
		}
		assertEquals(404, open("http://api.example/index.php?m=Nope&a=nothing").getResponseCode());
	}

	@Test
	public void loginChecksTheMd5Password() throws Exception {
		String url = "http://app.example/index.php?m=Czreg&a=login";
		JsonObject ok = post(url, "appid", "2016", "user_mobile", "13800000000", "user_pass", md5("123456"));
		assertEquals("1", ok.get("result").getAsString());
		assertEquals("1", ok.getAsJsonObject("data").get("user_id").getAsString());
		assertEquals("http://img.example/", ok.getAsJsonObject("data").getAsJsonArray("imgprefix").get(0).getAsString());
		assertEquals("3", post(url, "user_mobile", "13800000000", "user_pass", md5("654321")).get("result").getAsString());
		assertEquals("4", post(url, "user_mobile", "13811112222", "user_pass", md5("123456")).get("result").getAsString());
	}

	@Test
	public void smsCodeQuickLoginRegistersANewNumber() throws Exception {
		RSAPrivateCrtKey k = (RSAPrivateCrtKey) Server.store.key;
		PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(k.getModulus(), k.getPublicExponent()));
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.ENCRYPT_MODE, pub);
		String phone = "13700001234";
		String sign = Base64.getMimeEncoder().encodeToString(c.doFinal(phone.getBytes(StandardCharsets.UTF_8)));
		assertEquals("1", post("http://app.example/index.php?m=Public&a=SendSmsCode", "phone", phone, "sign", sign)
				.get("status").getAsString());
		String code = Server.store.smsCodes.get(phone);
		assertTrue(code.matches("\\d{6}"));
		assertEquals("0", post("http://app.example/index.php?m=Public&a=CheckSmsCode", "phone", phone, "code", "x")
				.get("status").getAsString());
		assertEquals("1", post("http://app.example/index.php?m=Public&a=CheckSmsCode", "phone", phone, "code", code)
				.get("status").getAsString());
		JsonObject login = post("http://app.example/index.php?m=Czquicklogin&a=login", "user_mobile", phone, "user_code", code);
		assertEquals("1", login.get("result").getAsString());
		assertEquals("0", login.getAsJsonObject("data").get("user_isPetFile").getAsString());
	}
}
