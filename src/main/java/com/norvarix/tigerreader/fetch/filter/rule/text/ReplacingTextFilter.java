/*
 * Removes every match of each pattern from the text, with patterns applied one after another in
 * list order.
 */
package com.norvarix.tigerreader.fetch.filter.rule.text;

import java.util.List;

class ReplacingTextFilter implements TextFilter {

    private List<String> patterns;

    ReplacingTextFilter(List<String> r) {
        patterns = r;
    }

    @Override
    public String apply(String text) {
        if (null != text) {
            String output = text;
            for (String r : patterns) {
                // Each entry is a regular expression, and each pass runs on the previous pass's
                // output, so an earlier removal can create or break a later match.
                output = output.replaceAll(r, "");
            }
            return output;
        }
        return text;
    }

}
