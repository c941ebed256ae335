/*
 * An immutable request description for a rank list page, read by the rank fetch to choose between
 * a key lookup and a next-page url.
 */
package com.norvarix.tigerreader.dataRaw.model;

/**
 * What RankTask fetches: a first page looks up the rank key, a later page fetches nextUrl.
 */
public class RankSelector {
	private boolean firstPage;
	private String rankKey;
	private String nextUrl;

	public RankSelector(boolean firstPage, String rankKey, String nextUrl) {
		this.firstPage = firstPage;
		this.rankKey = rankKey;
		this.nextUrl = nextUrl;
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	public String getRankKey() {
		return rankKey;
	}

	/**
	 * Useful only when isFirstPage is false; on a first page it holds whatever was passed in.
	 */
	public String getNextUrl() {
		return nextUrl;
	}
}
