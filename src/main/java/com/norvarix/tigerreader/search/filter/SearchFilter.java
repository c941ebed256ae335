/*
 * Three search modes with codes 1 to 3; fromCode maps 2 and 3 to their modes and any other code,
 * such as 0 or 7, to SEARCH_FILTER_ALL.
 */
package com.norvarix.tigerreader.search.filter;

public enum SearchFilter {
	SEARCH_FILTER_ALL	(1),
	SEARCH_FILTER_NAME	(2),
	SEARCH_FILTER_AUTHOR(3);
	
	private int code;
	
	SearchFilter (int c) {
		code = c;
	}
	
	public static SearchFilter fromCode (int code) {
		if (code == 2)
			return SEARCH_FILTER_NAME;
		if (code == 3)
			return SEARCH_FILTER_AUTHOR;
		return SEARCH_FILTER_ALL;
	}
	
	public int getCode () {
		return code;
	}
}
