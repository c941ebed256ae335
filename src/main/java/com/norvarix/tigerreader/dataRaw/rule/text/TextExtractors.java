/*
 * Returns the shared DefaultTextExtractor instance as the default extractor.
 */
package com.norvarix.tigerreader.dataRaw.rule.text;

public class TextExtractors {
    public static TextExtractor getDefault() {
        return DefaultTextExtractor.getInstance();
    }
}
