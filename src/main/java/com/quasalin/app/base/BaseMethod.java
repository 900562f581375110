package com.quasalin.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.quasalin.app.czHuoti.NewBIZStoreActivity;
import com.quasalin.app.utils.Basemethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers shared by the screens: request signing, the server's public key, opening a shop,
 * network and phone, and date texts.
 */
public class BaseMethod {

	/** The server's RSA public key (base64 X.509), for RSAUtil.keyStrToPublicKey. */
	public static final String GY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9l8Mp7QZnFlsvSJ0V4vWyUOTt/BkNZcxjO9c7UVkiYJAqT69amcDg7Pq6r0TGtxnXq1VQCeXQPmxwEIX8TY2H1aJnHecUSGWSFIlrtxWWTZ8vqhL7jhjQ85kiGzER7IuAyWb1wgLMtdm5EJWyvns9s72QrKgWuKGIJ/W+qI/rkQIDAQAB";

	/**
	 * The "sign" param of a request: the lowercase hex MD5 of the params sorted by name and
	 * joined as k1=v1&k2=v2...
	 */
	public static String sign(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return Basemethod.getMd5Value(sb.toString());
	}

	/**
	 * Opens the shop's home page for a shop id. Every kind of shop (live-pet or not) has the
	 * same home screen, which loads the shop's info itself and closes on a frozen shop. From a
	 * context that is not an Activity (a receiver) the screen starts in a new task.
	 */
	public static void ishuoti(Context context, String shopId) {
		Intent intent = new Intent(context, NewBIZStoreActivity.class);
		intent.putExtra("sid", shopId);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** The text with all blanks (spaces, tabs, line breaks) removed; "" for null. */
	public static String StringUtil(String str) {
		if (str == null) {
			return "";
		}
		return str.replaceAll("\\s", "");
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Opens the dialer with the number filled in. */
	public static void call(Context context, String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		context.startActivity(intent);
	}

	/** A consumption code as shown to the user: in groups of four, e.g. "1234 5678 90". */
	public static String pin(String code) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < code.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(code.charAt(i));
		}
		return sb.toString();
	}

	private static String format(String pattern, String millis) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(millis)));
	}

	/** Milliseconds as text, as "yyyy年MM月dd日" (the date pickers' format, read back by getTime). */
	public static String getStrTime(String millis) {
		return format("yyyy年MM月dd日", millis);
	}

	/** Milliseconds as text, as "yyyy-MM-dd HH:mm" (purchase time). */
	public static String getStrTime1(String millis) {
		return format("yyyy-MM-dd HH:mm", millis);
	}

	/** Milliseconds as text, as "yyyy-MM-dd" (validity and use dates). */
	public static String getStrTime2(String millis) {
		return format("yyyy-MM-dd", millis);
	}

	/** Milliseconds as text, as "yyyy-MM-dd HH:mm:ss". */
	public static String getStrTime3(String millis) {
		return format("yyyy-MM-dd HH:mm:ss", millis);
	}

	/** A "yyyy年MM月dd日" date (start of that day) as milliseconds, as text; "" if it does not parse. */
	public static String getTime(String date) {
		try {
			return String.valueOf(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).parse(date).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

}
