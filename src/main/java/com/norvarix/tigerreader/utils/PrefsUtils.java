/*
 * Reads and writes single typed values in one private shared preferences file, opened through the
 * given context on each call. Writes use apply, which updates the in-memory values at once and
 * saves them to disk in the background. A read right after a put therefore already sees the new
 * value. Each getter returns defValue when the tag is absent.
 */
package com.norvarix.tigerreader.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils
{
	private static final String APP_PREF_FILE = "tiger_reader.pref";

	public static void putFloatPref(Context context, String prefTag, float value)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(APP_PREF_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putFloat(prefTag, value);
		// apply returns no result, so a failed disk write is never reported to the caller.
		editor.apply();
	}

	public static void putIntPref(Context context, String prefTag, int value)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(APP_PREF_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(prefTag, value);
		editor.apply();
	}

	/**
	 * Putting a null string removes the tag, as the SharedPreferences editor does.
	 */
	public static void putStringPref(Context context, String prefTag, String value)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(APP_PREF_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(prefTag, value);
		editor.apply();
	}
	
	public static void putBooleanPref(Context context, String prefTag, boolean value)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(APP_PREF_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(prefTag, value);
		editor.apply();
	}
	
	/**
	 * Reading a tag that was stored under a different type throws ClassCastException instead of
	 * returning defValue.
	 */
	public static float getFloatPref(Context context, String prefTag, float defValue)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(APP_PREF_FILE, Context.MODE_PRIVATE);
		return sharedPref.getFloat(prefTag, defValue);
	}
	
	public static int getIntPref(Context context, String prefTag, int defValue)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(APP_PREF_FILE, Context.MODE_PRIVATE);
		return sharedPref.getInt(prefTag, defValue);
	}

	public static String getStringPref(Context context, String prefTag, String defValue)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(APP_PREF_FILE, Context.MODE_PRIVATE);
		return sharedPref.getString(prefTag, defValue);
	}
	
	public static boolean getBooleanPref(Context context, String prefTag, boolean defValue)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(APP_PREF_FILE, Context.MODE_PRIVATE);
		return sharedPref.getBoolean(prefTag, defValue);
	}
}
