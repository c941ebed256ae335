package com.norvarix.tigerreader.converter.dictionary;

import com.norvarix.tigerreader.TigerApplication;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Greedy longest-match converter that replaces substrings using key=replacement pairs loaded from
 * a properties asset.
 */
public class Dictionary
{
	public static final int SIMPLIFIED_TO_TRADITIONAL = 0;
	public static final int TRADITIONAL_TO_SIMPLIFIED = 1;

	private static final String[] dictionaryFiles = new String[2];

	private static final Dictionary[] instances = new Dictionary[2];

	static
	{
		dictionaryFiles[0] = "zh2Hant.properties";
		dictionaryFiles[1] = "zh2Hans.properties";
	}

	/**
	 * Builds one instance per direction on first use and returns null for any value outside 0..1.
	 */
	public static Dictionary getInstance(int conversion)
	{
		Dictionary r_value = null;
		if (conversion >= SIMPLIFIED_TO_TRADITIONAL && conversion < TRADITIONAL_TO_SIMPLIFIED + 1)
		{
			// First check
			if (instances[conversion] == null)
			{
				// The second check stops two threads that both passed the first check from loading
				// the file twice.
				synchronized (Dictionary.class)
				{
					// Second check
					if (instances[conversion] == null)
						instances[conversion] = new Dictionary(dictionaryFiles[conversion]);
				}
			}

			r_value = instances[conversion];
		}

		return r_value;
	}

	private Properties mappings;
	private Set prefixes;

	/**
	 * A missing asset or failed load leaves mappings empty, so convert returns its input
	 * unchanged.
	 */
	private Dictionary(String dictFileName)
	{
		mappings = new Properties();
		prefixes = new HashSet();

		InputStream input = null;
		BufferedReader reader = null;
		try
		{
			try {
				input = TigerApplication.getInstance().getAssets().open(dictFileName);
			}catch (Exception e){}

			if (input != null)
			{
				reader = new BufferedReader(new InputStreamReader(input));
				mappings.load(reader);
			}

		}
		catch (FileNotFoundException e)
		{
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (reader != null)
					reader.close();
				
				if(input != null)
					input.close();
			}
			catch (IOException e)
			{
			}
			
		}

		buildPrefixes();
	}

	/**
	 * Keeps prefixes shared by two or more keys, including a key that is itself a prefix of a
	 * longer one. Keys AB and ABC give A and AB; C is not kept.
	 */
	private void buildPrefixes()
	{
		Map prefixes = new HashMap();
		
		for (String  keyStr : (Set<String>)(Set<?>)mappings.keySet())
		{
			// Empty keys add no prefixes.
			if(keyStr.length() < 1)
				continue;
			
			for(int pos = 0; pos < keyStr.length(); pos++)
			{
				String curPrefix = keyStr.substring(0, pos + 1);
				if(prefixes.containsKey(curPrefix))
				{
					Integer count = (Integer)prefixes.get(curPrefix);
					prefixes.put(curPrefix, new Integer(count.intValue() + 1));
				}
				else
				{
					prefixes.put(curPrefix, new Integer(1));
				}
			}
		}
		
		for (String prefix : (Set<String>)prefixes.keySet())
		{
			if(((Integer)prefixes.get(prefix)).intValue() > 1)
				this.prefixes.add(prefix);
		}
	}

	/**
	 * Tries the whole buffer as a key; otherwise it copies the first char unchanged and retries
	 * with the rest.
	 */
	private void flushBuffer(StringBuilder r_value, StringBuilder inputBuffer)
	{
		while(inputBuffer.length() > 0)
		{
			if(mappings.containsKey(inputBuffer.toString()))
			{
				r_value.append(mappings.get(inputBuffer.toString()));
				inputBuffer.setLength(0);
			}
			else
			{
				r_value.append("" + inputBuffer.charAt(0));
				inputBuffer.delete(0, 1);
			}
		}
	}

	/**
	 * The buffer grows while it is a shared prefix. With keys AB and ABC, input ABD extends A and
	 * AB; ABD fails, so AB is flushed as its mapping and D stays buffered. str must not be null.
	 */
	public String convert(String str)
	{
		StringBuilder r_value = new StringBuilder();
		StringBuilder inputBuffer = new StringBuilder();
		for(int pos = 0; pos < str.length(); pos++)
		{
			inputBuffer.append("" + str.charAt(pos));
			if(!prefixes.contains(inputBuffer.toString()))
			{
				if(mappings.containsKey(inputBuffer.toString()))
				{
					r_value.append(mappings.get(inputBuffer.toString()));
					inputBuffer.setLength(0);
				}
				else
				{
					// The last char may start a new match, so it stays buffered while the rest is
					// flushed.
					StringBuilder tmp = new StringBuilder(inputBuffer.subSequence(0, inputBuffer.length() - 1));
					inputBuffer.delete(0, inputBuffer.length() - 1);
					flushBuffer(r_value, tmp);
				}
			}
		}
		
		flushBuffer(r_value, inputBuffer);
		
		return r_value.toString();
	}
}
