/*
 * Filter that returns its input unchanged, null included.
 */
package com.norvarix.tigerreader.fetch.filter.rule.text;

class NoOpTextFilter implements TextFilter {

    @Override
    public String apply(String text) {
        return text;
    }

}
