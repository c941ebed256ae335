/*
 * Holds one TextFilter given at construction and returns that same filter, unchanged, from
 * getFilter.
 */
package com.norvarix.tigerreader.fetch.filter.rule.holder;

import com.norvarix.tigerreader.fetch.filter.rule.text.TextFilter;

class DefaultFilterHolder implements FilterHolder {

    private TextFilter filter;

    DefaultFilterHolder(TextFilter filter) {
        this.filter = filter;
    }

    @Override
    public TextFilter getFilter() {
        return filter;
    }

}
