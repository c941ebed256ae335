package com.norvarix.tigerreader.utils;

import com.google.a.d_2;

public class GsonUtils
{
	public static <T> T fromJson(String json, Class<T> classOfT)
	{
		return new com.google.a.g()
				.a(d_2.IDENTITY)
				.a()
				.a(json, classOfT);
	}
}
