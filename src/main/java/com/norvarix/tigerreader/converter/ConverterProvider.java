/*
 * Hands every caller the same ChineseConverter, built when this class first loads.
 */
package com.norvarix.tigerreader.converter;

public class ConverterProvider
{
	private static ChineseConverter converter = new ChineseConverter();

	public static Converter getConverter()
	{
		return converter;
	}
}
