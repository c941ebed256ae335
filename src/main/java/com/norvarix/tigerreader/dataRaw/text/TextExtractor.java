/*
 * Pulls readable chapter text out of a parsed HTML subtree. extractText walks the subtree
 * depth-first without recursion and asks isContentNode about each leaf text node. A node is kept
 * when its parent element's tag starts with p, div, body or td and the parent's id is not "tips",
 * when its neighbours are only text, br, p or div, and when it holds more than dashes, punctuation
 * and whitespace. Kept text goes through cleanText and is appended, so each piece ends with a
 * blank line.
 */
package com.norvarix.tigerreader.dataRaw.text;

import com.norvarix.tigerreader.dataRaw.site.ContentCleaner;
import com.norvarix.tigerreader.utils.ViewUtils;

import java.util.List;
import java.util.regex.Pattern;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public class TextExtractor {
    public static String extractText(Node firstNode) {
        StringBuilder sb = new StringBuilder();
        Node node = firstNode;
        // level is the depth below firstNode. The upward climb stops at level 0, and arriving back
        // at firstNode ends the walk, so siblings of firstNode are never visited.
        int level = 0;

        while (node != null) {
            if (node.childNodeSize() > 0) {
                node = node.childNode(0);
                level ++;
            } else {
                // leaf node
                if ((node instanceof TextNode) && isContentNode((TextNode) node)) {
                    String text = cleanText(((TextNode) node).text());
                    sb.append(text);
                }

                // Climbs parents until a node with a next sibling appears or the walk is back at
                // depth 0.
                while (node != null) {
                    if (node.nextSibling() != null) {
                        break;
                    } else {
                        if (level <= 0) {
                            break;
                        }
                        node = node.parentNode();
                        level --;
                    }
                }

                if (node == firstNode) {
                    break;
                }
                if (node != null) {
                    node = node.nextSibling();
                }
            }
        }
        return sb.toString();
    }

    private static boolean isMeaningfulText(String text) {
        if (ViewUtils.isEmpty(text)) {
            return false;
        }

        // Rejects text made only of hyphens, U+2010 to U+2027 punctuation such as dashes, quotes
        // and ellipses, '|', '+' and whitespace. For example, "—— | ——" is dropped, while "ok." is
        // kept because of the letters.
        if (text.matches("[-\u2010-\u2027|\\s+]*")) {
            return false;
        }

        return true;
    }

    private static boolean isContentNode(TextNode node) {
        Node parent = node.parentNode();
        return (parent != null && isContentContainer(parent)
                && hasInlineSiblings(node)
                && isMeaningfulText(node.text()));
    }

    private static String cleanText(String text) {
        // Marks the point after each ideographic full stop (U+3002) that is followed by a space,
        // so the whitespace removal below cannot erase that paragraph break. For example, "A。 B"
        // becomes "A。 LINE_BREAKB", then "A。LINE_BREAKB", then "A。\n\nB".
        text = text.replaceAll("(?<=[\u3002][ ])", "LINE_BREAK");
        text = text.replaceAll("\\s+", "");
        text = text.replace("LINE_BREAK", "\n\n");

        // Deletes every match of the ContentCleaner tag-filter patterns from the text.
        List<Pattern> filters = ContentCleaner.getInstance().getTagFilter().getPatterns();
        for (Pattern filter: filters) {
            text = filter.matcher(text).replaceAll("");
        }

        return text + "\n\n";
    }

    /**
     * This is a prefix test, so names such as pre also count as paragraphs.
     */
    private static boolean isParagraphTag(Node node) {
        String nodeStr = node.nodeName();
        if (ViewUtils.isEmpty(nodeStr) || nodeStr.length() <= 0) {
            return false;
        }
        return nodeStr.toLowerCase().startsWith("p");
    }

    private static boolean isDivTag(Node node) {
        String nodeStr = node.nodeName();
        if (ViewUtils.isEmpty(nodeStr) || nodeStr.length() < 3) {
            return false;
        }
        return nodeStr.toLowerCase().startsWith("div");
    }

    private static boolean isBodyTag(Node node) {
        String nodeStr = node.nodeName();
        if (ViewUtils.isEmpty(nodeStr) || nodeStr.length() < 4) {
            return false;
        }
        return nodeStr.toLowerCase().startsWith("body");
    }

    private static boolean isTableCell(Node node) {
        String nodeStr = node.nodeName();
        if (ViewUtils.isEmpty(nodeStr)) {
            return false;
        }
        return nodeStr.toLowerCase().startsWith("td");
    }

    /**
     * Only elements can be containers; text, comment and other nodes never qualify.
     */
    private static boolean isContentContainer(Node node) {
        if (node instanceof Element) {
            Element elem = (Element) node;
            return (((isParagraphTag(elem) || isDivTag(elem) || isBodyTag(elem) || isTableCell(elem))
                    && !elem.id().equals("tips")));
        }
        return false;
    }

    /**
     * A missing neighbour, a text node, or a tag starting with br, p or div is allowed. Any other
     * neighbour, such as an a or span element or a comment, rejects the text on either side.
     */
    private static boolean hasInlineSiblings(Node node) {
        Node prev = node.previousSibling();
        Node next = node.nextSibling();
        boolean ret = true;
        boolean prevRet = true;
        boolean nextRet = true;

        if (prev != null && !(prev instanceof TextNode) && (!prev.nodeName().toLowerCase().startsWith("br"))
            && (!prev.nodeName().toLowerCase().startsWith("p"))
             && (!prev.nodeName().toLowerCase().startsWith("div"))) {
            prevRet = false; 
        }
        
        if (next != null && !(next instanceof TextNode) && (!next.nodeName().toLowerCase().startsWith("br"))
                && (!next.nodeName().toLowerCase().startsWith("p"))
                && (!next.nodeName().toLowerCase().startsWith("div"))) {
            nextRet = false;
        }
        ret = prevRet && nextRet;
        return ret;
    }

}
