/*
 * Supplies one fixed User-Agent string for requests to the book sites.
 */
package com.norvarix.tigerreader.utils;

/**
 * The User-Agent sent with every request to the book sites.
 */
public class UserAgents {
	private static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 8.0.0; Mobile) "
			+ "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0.3538.110 Mobile Safari/537.36";

	/**
	 * Always returns the same constant, so every request identifies as the same mobile browser.
	 */
	public static String getUserAgent() {
		return USER_AGENT;
	}
}
