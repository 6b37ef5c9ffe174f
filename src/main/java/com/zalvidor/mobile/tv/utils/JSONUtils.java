/*
 * Converts objects to JSON and back through one shared Gson instance, which Gson allows to be used
 * from several threads.
 */
package com.zalvidor.mobile.tv.utils;

import com.google.gson.Gson;

public class JSONUtils {
	private static final Gson gson = new Gson();

	public static String objectToJson(Object object) {
		return gson.toJson(object);
	}

	public static <T> T jsonToBean(String json, Class<T> c) {
		return gson.fromJson(json, c);
	}
}
