/*
 * Holds one shared FuzzyMatcher built over StringSimilarityProvider's instance, created when the
 * class loads.
 */
package com.norvarix.tigerreader.search.match;

import com.norvarix.tigerreader.similarity.StringSimilarityProvider;

public class MatcherHolder {
	private static TitleMatcher matcher = new FuzzyMatcher(StringSimilarityProvider.getInstance());
	
	public static TitleMatcher getMatcher () {
		return matcher;
	}
}
