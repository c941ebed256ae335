/*
 * Walks ElementRule steps from a root element, each step searching inside the previous step's
 * result, and can trim extracted text with an optional RegexRule. Steps run in the order addStep
 * appended them, and selectOne and selectAll share that one list.
 */
package com.norvarix.tigerreader.dataRaw.rule;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SelectorChain {
    private List<ElementRule> steps;
    private RegexRule regexRule;

    public SelectorChain() {
        steps = new ArrayList<>();
    }

    public void setRegexRule(RegexRule rule) {
        regexRule = rule;
    }

    public void addStep(String selector, int index, boolean fromStart) {
        steps.add(new ElementRule(selector, index, fromStart));
    }

    // Every step but the last narrows to a single element; the last step returns all its matches.
    public Elements selectAll(Element root) {
        // With no steps the loop never runs and null is returned, not an empty Elements.
        int count = steps.size();
        Element node = root;
        for (int i = 0; i < count; ++i) {
            ElementRule step = steps.get(i);
            if (i == count - 1) {
                return step.selectAll(node);
            } else {
                node = step.selectOne(node);
            }

            // A missing intermediate element ends the walk, and the method returns null.
            if (node == null) {
                break;
            }
        }

        return null;
    }

    public Element selectOne(Element root) {
        Element node = root;

        // With no steps the root itself is returned. Otherwise any step that finds nothing makes
        // the whole result null.
        for (ElementRule step : steps) {
            node = step.selectOne(node);

            if (node == null) {
                return null;
            }
        }

        return node;
    }

    /**
     * Without a regex rule the text passes through as is. With one, a text that has no match also
     * comes back unchanged.
     */
    public String filterText(String text) {
        if (regexRule != null) {
            return regexRule.extract(text);
        } else {
            return text;
        }
    }
}
