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

	public boolean isKeywordSearch() {
		return firstPage;
	}

	public String getKeyword() {
		return categoryKey;
	}

	public String getCategoryUrl() {
		return nextUrl;
	}
}
