/*
 * Parses JSON text into an instance of the given class using one shared Gson instance.
 */
package com.quasalin.app.utils;

import com.google.gson.Gson;

/**
 * JSON text to bean.
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T jsonStringToObject(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

}
