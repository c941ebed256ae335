/*
 * Creates FilterHolder instances, each wrapping the given TextFilter, without callers seeing the
 * concrete holder class.
 */
package com.norvarix.tigerreader.fetch.filter.rule.holder;

import com.norvarix.tigerreader.fetch.filter.rule.text.TextFilter;

public class FilterHolderFactory {

    public static FilterHolder create(TextFilter filter) {
        return new DefaultFilterHolder(filter);
    }

}
