/*
 * Carries one page of a category listing, its parsed books and the next page's URL, both set only
 * by the constructor.
 */
package com.norvarix.tigerreader.dataRaw.model;

import com.norvarix.tigerreader.dataRaw.RawBook;

import java.util.List;

public class SearchResult {
	private List<RawBook> books;
	private String nextUrl;

	public SearchResult(List<RawBook> books, String nextUrl) {
		this.books = books;
		this.nextUrl = nextUrl;
	}

	public List<RawBook> getBooks() {
		return books;
	}

	public String getNextUrl() {
		return nextUrl;
	}
}
