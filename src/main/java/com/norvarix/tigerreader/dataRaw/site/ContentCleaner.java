/*
 * Holds one shared PatternFilter that strips doubled semicolons and bare HTML tags, built lazily
 * as a singleton.
 */
package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.dataRaw.rule.PatternFilter;
import com.norvarix.tigerreader.dataRaw.rule.PatternSpec;

public class ContentCleaner {
    private static ContentCleaner instance;
    private PatternFilter tagFilter;

    private ContentCleaner() {
        // matches runs of two or more semicolons and simple HTML tags
        PatternSpec tagPSpec = new PatternSpec(new String[]{
                "((;{2,})|(<[a-zA-Z0-9/]*>))"
        });
        // Tags such as "<br/>" or "</p>" match, but "<p class=x>" does not, because the space and
        // "=" fall outside the character class.
        tagFilter = new PatternFilter(tagPSpec);
    }

    public static ContentCleaner getInstance() {
        if (instance == null) {
            instance = new ContentCleaner();
        }
        return instance;
    }


    public PatternFilter getTagFilter() {
        return tagFilter;
    }
}
