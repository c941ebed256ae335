package com.norvarix.tigerreader.dataRaw.rule;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds a regex and which of its successive matches to keep.
 */
public class RegexRule {
    private String pattern;
    private int index;

    public RegexRule(String pattern, int index) {
        this.pattern = pattern;
        this.index = index;
    }

    // Returns the match at the given index, or the source text unchanged if there is none.
    public String extract(String src) {
        // The pattern is compiled on every call, so a malformed pattern throws here and not in the
        // constructor.
        Pattern patternObj = Pattern.compile(pattern);
        Matcher matcher = patternObj.matcher(src);
        int groupNumber = 0;
        // The index counts whole matches from zero; capture groups are never used.
        while (matcher.find()) {
            if (groupNumber == index) {
                return matcher.group();
            }
            groupNumber++;
        }

        return src;
    }
}
