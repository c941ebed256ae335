package com.norvarix.tigerreader.dataRaw.rule;

import java.util.Map;

/**
 * Rules for a paged list of books. The count rule is optional and stays null until setCountRule is
 * called.
 */
public class ListPageRules {
    private Map<String, String> params;
    private SelectorChain items;
    private SelectorChain name;
    private SelectorChain author;
    private SelectorChain nextPage;
    private SelectorChain countRule;

    public ListPageRules(Map<String, String> params,
                         SelectorChain items,
                         SelectorChain name,
                         SelectorChain author,
                         SelectorChain nextPage) {
        this.params = params;
        this.items = items;
        this.name = name;
        this.author = author;
        this.nextPage = nextPage;
    }

    public SelectorChain getCountRule() {
        return countRule;
    }

    public void setCountRule(SelectorChain countRule) {
        this.countRule = countRule;
    }

    public SelectorChain getItems() {
        return items;
    }

    public SelectorChain getName() {
        return name;
    }

    public SelectorChain getAuthor() {
        return author;
    }

    public SelectorChain getNextPage() {
        return nextPage;
    }

    /**
     * Follows Map.get, so a name with no entry gives null.
     */
    public String getParam(String name) {
        return params.get(name);
    }
}
