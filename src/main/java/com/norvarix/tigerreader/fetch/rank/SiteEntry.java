/*
 * Holds a site server and an optional cursor for one list request. The cursor is null for a site's
 * first request; otherwise it holds the next-page URL from the previous response. There are no
 * setters.
 */
package com.norvarix.tigerreader.fetch.rank;

public class SiteEntry {
    // ///////////////////////////////////////////////////////////////////////////////
    // Definitions
    // ///////////////////////////////////////////////////////////////////////////////

    // Site server URL
    private String url;
    // Cursor for "load more" hyperlink
    private String cursor;

    // ///////////////////////////////////////////////////////////////////////////////
    // User Interface
    // ///////////////////////////////////////////////////////////////////////////////

    public SiteEntry(String url, String cursor) {
        this.url = url;
        this.cursor = cursor;
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // Utilities
    // ///////////////////////////////////////////////////////////////////////////////

    public SiteEntry copy() {
        // Returns a new object with the same two fields. Because equals and hashCode are Object's,
        // the copy is a different map key from its source.
        return new SiteEntry(this.url, this.cursor);
    }

    public String getUrl() {
        return this.url;
    }

    public String getCursor() {
        return this.cursor;
    }
}
