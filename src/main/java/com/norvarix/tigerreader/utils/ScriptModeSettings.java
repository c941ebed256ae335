/*
 * Stores the reader's script choice as an int under one preference key. The values are 1 for
 * simplified, 2 for traditional and 0 for no choice; 0 is also what loads when nothing is stored.
 */
package com.norvarix.tigerreader.utils;

import com.norvarix.tigerreader.TigerApplication;

public class ScriptModeSettings
{
	public static final int SIMPLIFIED_MODE = 1;
	public static final int TRADITIONAL_MODE = 2;
	
	private static void saveScriptMode(int mode)
	{
		PrefsUtils.putIntPref(TigerApplication.getInstance(), "KEY_SIMPLIFIED_TRADITIONAL_STATUS", mode);
	}
	
	private static int loadScriptMode()
	{
		return PrefsUtils.getIntPref(TigerApplication.getInstance(), "KEY_SIMPLIFIED_TRADITIONAL_STATUS", 0);
	}
	
	/**
	 * Each check reads the preferences again, so it reflects the latest set call.
	 */
	public static boolean isSimplifiedMode()
	{
		return loadScriptMode() == SIMPLIFIED_MODE;
	}
	
	public static boolean isTraditionalMode()
	{
		return loadScriptMode() == TRADITIONAL_MODE;
	}
	
	public static void resetScriptMode()
	{
		saveScriptMode(0);		
	}
	
	public static void setSimplifiedMode()
	{
		saveScriptMode(SIMPLIFIED_MODE);		
	}
	
	public static void setTraditionalMode()
	{
		saveScriptMode(TRADITIONAL_MODE);		
	}
}
