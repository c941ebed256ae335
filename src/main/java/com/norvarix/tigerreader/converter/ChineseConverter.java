/*
 * Converts Chinese text in both directions by passing each direction to its own Dictionary. Both
 * dictionaries are fetched once, when the converter is built.
 */
package com.norvarix.tigerreader.converter;

import com.norvarix.tigerreader.converter.dictionary.Dictionary;

public class ChineseConverter implements Converter
{
	private Dictionary simplifiedConverter;
	private Dictionary traditionalConverter;

	public ChineseConverter()
	{
		// Fields are named by target script: simplifiedConverter maps traditional to simplified,
		// and traditionalConverter maps the other way.
		simplifiedConverter = Dictionary.getInstance(Dictionary.TRADITIONAL_TO_SIMPLIFIED);
		traditionalConverter = Dictionary.getInstance(Dictionary.SIMPLIFIED_TO_TRADITIONAL);
	}

	@Override
	public String toSimplified(String traditionalStr)
	{
		return simplifiedConverter.convert(traditionalStr);
	}

	@Override
	public String toTraditional(String simplifiedStr)
	{
		return traditionalConverter.convert(simplifiedStr);
	}
}
