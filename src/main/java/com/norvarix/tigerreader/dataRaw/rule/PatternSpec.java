/*
 * Holds raw regex strings for PatternFilter to compile. The array is kept as given.
 */
package com.norvarix.tigerreader.dataRaw.rule;

public class PatternSpec {
    private String[] patterns;

    public PatternSpec(String[] patterns) {
        this.patterns = patterns;
    }

    public String[] getPatterns() {
        return patterns;
    }
}
