/*
 * Describes one site for a search and can produce a fresh instance of itself for a new request.
 */
package com.norvarix.tigerreader.search;

/**
 * One search site: its host key, the search type (2 searches by name, 3 otherwise) and an optional
 * next-page url. equals is not overridden, so each copy is a separate key in the in-flight maps.
 */
public class SiteEntry {
	private String source;
	private int type;
	private String pageUrl;

	public SiteEntry(String source, int type, String pageUrl) {
		this.source = source;
		this.type = type;
		this.pageUrl = pageUrl;
	}

	/**
	 * Builds a new instance with the same values, so the copy is a separate object and a separate
	 * key in identity-based maps.
	 */
	public SiteEntry copy() {
		return new SiteEntry(source, type, pageUrl);
	}

	public String getSource() {
		return source;
	}

	public int getType() {
		return type;
	}

	public String getPageUrl() {
		return pageUrl;
	}
}
