/*
 * Fuzzy matching for names and authors. Empty text or an empty keyword never matches, and
 * containing the keyword always matches. Otherwise the length of the longest common subsequence,
 * divided by the keyword length, must exceed 0.55 for names or 0.65 for authors.
 */
package com.norvarix.tigerreader.search.match;

import com.norvarix.tigerreader.similarity.StringSimilarity;
import com.norvarix.tigerreader.utils.ViewUtils;

class FuzzyMatcher implements TitleMatcher {
	private StringSimilarity	scorer;

	public FuzzyMatcher(StringSimilarity scorer) {
		super();
		this.scorer = scorer;
	}

	@Override
	public boolean matchesName(String actual, String pattern) {
		if (ViewUtils.isEmpty(actual) || ViewUtils.isEmpty(pattern))
			return false;

		boolean ok = false;
		if (actual.equals(pattern) || actual.contains(pattern))
			ok = true;
		else {
			//	相似度与关键词长度之比超过阈值即视为匹配
			int sim = scorer.longestCommonSubsequence(actual, pattern);
			float thresh = 0.55f;
			// With a 5-character keyword, 3 common characters give 0.6, which passes the name
			// threshold.
			float ratio = sim * 1.0f / pattern.length();
			ok = (ratio > thresh);
		}
		return ok;
	}

	@Override
	public boolean matchesAuthor(String actual, String pattern) {
		if (ViewUtils.isEmpty(actual) || ViewUtils.isEmpty(pattern))
			return false;

		boolean ok = false;
		if (actual.equals(pattern) || actual.contains(pattern))
			ok = true;
		else {
			int sim = scorer.longestCommonSubsequence(actual, pattern);
			// Stricter than names: the same 3 out of 5 gives 0.6 and fails here, while 4 out of 5
			// gives 0.8 and passes.
			float thresh = 0.65f;
			float ratio = sim * 1.0f / pattern.length();
			ok = (ratio > thresh);
		}
		return ok;
	}
	
}
