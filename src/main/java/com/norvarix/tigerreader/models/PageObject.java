/*
 * One laid-out page of a chapter: its title lines, its rows of text and whether it opens the
 * chapter.
 */
package com.norvarix.tigerreader.models;

import java.util.ArrayList;

public class PageObject {

    private boolean mIsChapterFirstPage;
    private ArrayList<RowObject> mPageContent;
    private ArrayList<String> mPageTitle;

    public PageObject(boolean isChapterFirstPage, ArrayList<String> pageTitle,
                      ArrayList<RowObject> pageContent) {
        mIsChapterFirstPage = isChapterFirstPage;
        mPageTitle = pageTitle;
        mPageContent = pageContent;
    }

    public ArrayList<RowObject> getPageContent() {
        return mPageContent;
    }

    public ArrayList<String> getPageTitle() {
        return mPageTitle;
    }

    /**
     * Counts characters, not words: the content lengths of rows not flagged empty are added up.
     * Example: rows "abc", an empty row and "de" give 5.
     */
    public int getWordCount() {
        int wordCount = 0;
        for (RowObject rowObject : mPageContent) {
            if (!rowObject.isEmpty()) {
                wordCount += rowObject.getContent().length();
            }
        }
        return wordCount;
    }

    public boolean isChapterFirstPage() {
        return mIsChapterFirstPage;
    }
}
