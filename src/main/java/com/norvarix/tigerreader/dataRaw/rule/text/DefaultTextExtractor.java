/*
 * Turns a jsoup element into text per TextMode: either all of its descendant text or only its own
 * text nodes. A single shared instance serves every caller.
 */
package com.norvarix.tigerreader.dataRaw.rule.text;

import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;

class DefaultTextExtractor implements TextExtractor {
    private static DefaultTextExtractor INSTANCE = new DefaultTextExtractor();

    private DefaultTextExtractor() {

    }

    static DefaultTextExtractor getInstance() {
        return INSTANCE;
    }

    // Joins only the element's own text nodes, without the text of its children.
    private String extractDirectText(Element element) {
        String text = "";
        List<TextNode> nodes = element.textNodes();

        // An element with no direct text nodes yields an empty string.
        if (nodes == null || nodes.size() <= 0)
            return text;

        for (TextNode node : nodes) {
            // Nodes are concatenated with no separator, so text that a child element splits runs
            // together.
            text += node.text();
        }

        return text;
    }

    private String extractAllText(Element element) {
        return element.text();
    }

    @Override
    public String extract(Element element, TextMode textMode) {
        String text;

        // Any mode other than DIRECT_TEXT, including null, reads the full text.
        if (textMode == TextMode.DIRECT_TEXT)
            text = extractDirectText(element);
        else
            text = extractAllText(element);

        return text;
    }
}
