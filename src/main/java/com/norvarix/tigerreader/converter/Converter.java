/*
 * Contract for converting Chinese text between traditional and simplified script, in either
 * direction.
 */
package com.norvarix.tigerreader.converter;

public interface Converter
{
	public String toSimplified(String traditionalStr);

	public String toTraditional(String simplifiedStr);
}
