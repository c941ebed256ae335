/*
 * Compiles the regex strings of a PatternSpec into Pattern objects, in spec order.
 */
package com.norvarix.tigerreader.dataRaw.rule;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PatternFilter {
    private List<Pattern> patterns = new ArrayList<Pattern>();

    public PatternFilter(PatternSpec spec) {
        String[] patternStr = spec.getPatterns();

        for (String pattern : patternStr) {
            // A string that fails to compile is skipped rather than failing construction, so
            // getPatterns may hold fewer entries than the spec.
            try {
                patterns.add(Pattern.compile(pattern));
            } catch (Exception ignored) {
            }
        }
    }

    public List<Pattern> getPatterns() {
        return patterns;
    }
}
