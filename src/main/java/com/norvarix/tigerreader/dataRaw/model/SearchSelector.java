/*
 * An immutable request description for a category list page, read by the search fetch to choose
 * between a category key lookup and a next-page url.
 */
package com.norvarix.tigerreader.dataRaw.model;

/**
 * What SearchTask fetches: a first page looks up the category key, a later page fetches nextUrl.
 */
public class SearchSelector {
	private boolean firstPage;
	private String categoryKey;
	private String nextUrl;

	public SearchSelector(boolean firstPage, String categoryKey, String nextUrl) {
		this.firstPage = firstPage;
		this.categoryKey = categoryKey;
		this.nextUrl = nextUrl;
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	public String getCategoryKey() {
		return categoryKey;
	}

	/**
	 * Useful only when isFirstPage is false; on a first page it holds whatever was passed in.
	 */
	public String getNextUrl() {
		return nextUrl;
	}
}
