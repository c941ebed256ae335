/*
 * Receives a keyword submitted for search; FindBookActivity's implementation opens the result
 * screen.
 */
package com.norvarix.tigerreader.activities.searchpage;

public interface KeywordListener {
    void onKeywordSubmit(String keyword);
}
