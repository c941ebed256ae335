/*
 * Exposes a single TextFilter that callers read through getFilter.
 */
package com.norvarix.tigerreader.fetch.filter.rule.holder;

import com.norvarix.tigerreader.fetch.filter.rule.text.TextFilter;

public interface FilterHolder {

    TextFilter getFilter();

}
