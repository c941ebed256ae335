/*
 * Selects elements under a jsoup element with one CSS selector, returning either all matches or a
 * single match chosen by position.
 */
package com.norvarix.tigerreader.dataRaw.rule;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ElementRule {
    private String selector;
    private int index;
    private boolean fromStart;

    public ElementRule(String selector, int index, boolean fromStart) {
        this.selector = selector;
        this.index = index;
        this.fromStart = fromStart;
    }

    public Element selectOne(Element element) {
        Elements elements = element.select(selector);
        if (elements != null) {
            // When not counting from the start, the index counts back from the last match.
            int realIndex = fromStart ? index : elements.size() - 1 - index;
            // Out-of-range indexes give null. For example, with 5 matches, index 1 and fromStart
            // false give 5 - 1 - 1 = 3, the second-to-last match. Index 7 gives -3, which is
            // rejected.
            if (realIndex >= 0 && realIndex < elements.size()) {
                return elements.get(realIndex);
            }
        }
        return null;
    }

    public Elements selectAll(Element element) {
        return element.select(selector);
    }

}
