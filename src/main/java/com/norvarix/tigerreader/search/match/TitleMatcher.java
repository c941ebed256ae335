/*
 * Keyword tests where actual is the book's text and pattern is the search keyword.
 */
package com.norvarix.tigerreader.search.match;

public interface TitleMatcher {
	boolean matchesName(String actual, String pattern);
	boolean matchesAuthor(String actual, String pattern);
}
