/*
 * Turns JSON into the given class using a new Gson, whose field names must match JSON keys
 * exactly.
 */
package com.norvarix.tigerreader.utils;

import com.google.gson.FieldNamingPolicy;

public class GsonUtils
{
	public static <T> T fromJson(String json, Class<T> classOfT)
	{
		return new com.google.gson.GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
				.create()
				.fromJson(json, classOfT);
	}
}
