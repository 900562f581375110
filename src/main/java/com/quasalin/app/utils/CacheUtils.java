/*
 * Static wrappers that read and write string and boolean values in the private SharedPreferences
 * file named by NAME; each call looks the file up again from the given Context.
 */
package com.quasalin.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across runs (login state, user id, counters, flags) in the app's
 * SharedPreferences file "config".
 */
public class CacheUtils {

	private static final String NAME = "config";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit() writes synchronously, so the value is on disk when the call returns, but the
		// calling thread blocks until then.
		sp(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

}
