/*
 * Static factories that return the no-op filter or a regex-removing filter built from a list of
 * patterns.
 */
package com.norvarix.tigerreader.fetch.filter.rule.text;

import java.util.List;

public class TextFilters {

    public static TextFilter createNoOp() {
        return new NoOpTextFilter();
    }

    public static TextFilter createReplacing(List<String> patterns) {
        return new ReplacingTextFilter(patterns);
    }

}
