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
		dictionaryFiles[SIMPLIFIED_TO_TRADITIONAL] = "zh2Hant.properties";
		dictionaryFiles[TRADITIONAL_TO_SIMPLIFIED] = "zh2Hans.properties";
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
	 * Keeps every proper prefix of a key, so the buffer grows until a whole key can match. Keys AB
	 * and ABC give A and AB; ABC is not kept.
	 */
	private void buildPrefixes()
	{
		Map prefixes = new HashMap();
		
		for (String  keyStr : (Set<String>)(Set<?>)mappings.keySet())
		{
			// Empty keys add no prefixes.
			if(keyStr.length() < 1)
				continue;
			
			for(int pos = 0; pos < keyStr.length() - 1; pos++)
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
			if(((Integer)prefixes.get(prefix)).intValue() > 0)
				this.prefixes.add(prefix);
		}
	}

	/**
	 * Tries the whole buffer as a key; otherwise it replaces the longest key that starts the
	 * buffer, or copies the first char unchanged when none does, and retries with the rest.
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
				// The whole buffer is no key, so the search starts one char shorter.
				int len = Math.max(1, inputBuffer.length() - 1);
				while(len > 1 && !mappings.containsKey(inputBuffer.substring(0, len)))
					len--;
				String head = inputBuffer.substring(0, len);
				r_value.append(mappings.containsKey(head) ? mappings.get(head) : head);
				inputBuffer.delete(0, len);
			}
		}
	}

	/**
	 * The buffer grows while it is a key's prefix. With keys AB and ABC, input ABD extends A and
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
