/*
 * An immutable request description that a book-list fetch reads to choose between a keyword search
 * and fetching a stored next-page url.
 */
package com.norvarix.tigerreader.dataRaw.model;

/**
 * What BookListTask fetches: a first page searches the keyword (by name or not), a later page
 * fetches pageUrl.
 */
public class BookListSelector {
	private boolean firstPage;
	private String keyword;
	private boolean byName;
	private String pageUrl;

	public BookListSelector(boolean firstPage, String keyword, boolean byName, String pageUrl) {
		this.firstPage = firstPage;
		this.keyword = keyword;
		this.byName = byName;
		this.pageUrl = pageUrl;
	}

	/**
	 * Stored as firstPage but exposed inverted, so a selector built with firstPage true reports
	 * false here.
	 */
	public boolean isNextPage() {
		return !firstPage;
	}

	/**
	 * Holds whatever was passed as pageUrl, which may be null when firstPage is true.
	 */
	public String getUrl() {
		return pageUrl;
	}

	public String getKeyword() {
		return keyword;
	}

	public boolean isByName() {
		return byName;
	}
}
