/*
 * An immutable pairing of a page's content with the id of the chapter it belongs to, as held in
 * the pager's page lists.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import com.norvarix.tigerreader.models.PageObject;

class PageItemImpl implements PageItem {

    private int chapterId;
    private PageObject page;

    PageItemImpl(int chapterId, PageObject page) {
        this.chapterId = chapterId;
        this.page = page;
    }

    @Override
    public int getChapterId() {
        return chapterId;
    }

    @Override
    public PageObject getPage() {
        return page;
    }
}
