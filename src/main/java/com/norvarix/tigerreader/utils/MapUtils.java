/*
 * Checks whether two maps have exactly the same set of keys, whatever their value types. Two empty
 * maps count as matching.
 */
package com.norvarix.tigerreader.utils;

import java.util.Map;

public class MapUtils
{
	public static <K, V, C> boolean hasSameKeys(Map<K, V> a, Map<K, C> b)
	{
		boolean r_value = false;
		if (a.isEmpty())
		{
			r_value = b.isEmpty();
		}
		else
		{
			if (!b.isEmpty())
			{
				if (a.keySet().size() == b.keySet().size())
				{
					r_value = true;
					for (K aKey : a.keySet())
					{
						if (!b.containsKey(aKey))
						{
							r_value = false;
							break;
						}
					}
				}
			}
		}
		
		return r_value;
	}
}
