/*
 * An immutable name and url pair for one chapter list entry.
 */
package com.norvarix.tigerreader.dataRaw;

/**
 * One entry of a book's chapter list as scraped from a site: the chapter's name and its url.
 */
public class RawChapter {
	private String name;
	private String url;

	public RawChapter(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
