/*
 * Turns one string into another, possibly returning its input unchanged.
 */
package com.norvarix.tigerreader.fetch.filter.rule.text;

public interface TextFilter {

    String apply(String text);

}
