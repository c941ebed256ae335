/*
 * Either an absolute page index to show or a relative offset to apply.
 */
package com.norvarix.tigerreader.core.pager.adapter;

interface PageResult {
    boolean isPageChanged();

    int getPageIndex();

    int getOffset();
}
