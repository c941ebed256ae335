/*
 * A page paired with the id of the chapter it belongs to.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import com.norvarix.tigerreader.models.PageObject;

public interface PageItem {

    int getChapterId();

    PageObject getPage();
}
