/*
 * Holds the rules for reading a table of contents: a chain that selects each chapter entry, chains
 * for the name and link read inside it, a reversed flag, and an optional ChapterFilter set after
 * construction.
 */
package com.norvarix.tigerreader.dataRaw.rule;

import com.norvarix.tigerreader.dataRaw.rule.chapter.ChapterFilter;

public class ChapterRules {
    private SelectorChain listRule;
    private SelectorChain nameRule;
    private SelectorChain urlRule;
    /**
     * Only stored and returned here. EightDushuSite passes true.
     */
    private boolean reversed;
    /**
     * Stays null until setFilter is called. ChapterFilters.getDefault supplies one that drops
     * consecutive same-name chapters.
     */
    private ChapterFilter filter;

    public ChapterRules(SelectorChain listRule,
                        SelectorChain nameRule,
                        SelectorChain urlRule,
                        boolean reversed) {
        this.listRule = listRule;
        this.nameRule = nameRule;
        this.urlRule = urlRule;
        this.reversed = reversed;
    }

    public void setFilter(ChapterFilter filter) {
        this.filter = filter;
    }

    public ChapterFilter getFilter() {
        return filter;
    }

    public boolean isReversed() {
        return reversed;
    }

    public SelectorChain getListRule() {
        return listRule;
    }

    public SelectorChain getNameRule() {
        return nameRule;
    }

    public SelectorChain getUrlRule() {
        return urlRule;
    }
}
