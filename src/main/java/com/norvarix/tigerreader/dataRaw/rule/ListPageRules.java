/*
 * Bundles a map of named parameters with chains for a list page's item entries, each item's link
 * and title, and the next-page link.
 */
package com.norvarix.tigerreader.dataRaw.rule;

import java.util.Map;

/**
 * Rules for a paged list of books. The cover rule is optional and stays null until setCoverRule is
 * called.
 */
public class ListPageRules {
    /**
     * Named values looked up through getParam. EightDushuSite stores category page URLs here.
     */
    private Map<String, String> params;
    private SelectorChain items;
    private SelectorChain link;
    private SelectorChain title;
    private SelectorChain nextPage;
    private SelectorChain coverRule;

    public ListPageRules(Map<String, String> params,
                         SelectorChain items,
                         SelectorChain link,
                         SelectorChain title,
                         SelectorChain nextPage) {
        this.params = params;
        this.items = items;
        this.link = link;
        this.title = title;
        this.nextPage = nextPage;
    }

    public SelectorChain getCoverRule() {
        return coverRule;
    }

    public void setCoverRule(SelectorChain coverRule) {
        this.coverRule = coverRule;
    }

    public SelectorChain getItems() {
        return items;
    }

    public SelectorChain getLink() {
        return link;
    }

    public SelectorChain getTitle() {
        return title;
    }

    public SelectorChain getNextPage() {
        return nextPage;
    }

    /**
     * Looks the name up in the map given to the constructor. With the HashMap that EightDushuSite
     * passes, an unknown name yields null.
     */
    public String getParam(String name) {
        return params.get(name);
    }
}
