/*
 * Contract for reading an element's text under a given TextMode.
 */
package com.norvarix.tigerreader.dataRaw.rule.text;

import org.jsoup.nodes.Element;

public interface TextExtractor {
    String extract(Element element, TextMode textMode);
}
