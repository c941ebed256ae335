/*
 * Chooses between an element's full text and only its own direct text nodes.
 */
package com.norvarix.tigerreader.dataRaw.rule.text;

public enum TextMode {
    ALL_TEXT,
    DIRECT_TEXT,
}
