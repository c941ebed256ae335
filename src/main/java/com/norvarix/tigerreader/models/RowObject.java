/*
 * One line of laid-out text, with flags marking a blank line and marking indentation.
 */
package com.norvarix.tigerreader.models;

public class RowObject {

    private boolean mIsEmpty;
    private boolean mNeedIndent;
    private String mContent;

    /**
     * The content is independent of the empty flag; PageObject.getWordCount skips flagged rows
     * whatever they hold.
     */
    public RowObject(boolean isEmpty, boolean needIndent, String content) {
        mIsEmpty = isEmpty;
        mNeedIndent = needIndent;
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public boolean isEmpty() {
        return mIsEmpty;
    }

    public boolean needIndent() {
        return mNeedIndent;
    }

    /**
     * Both setters let layout code adjust a row after it has been created.
     */
    public void updateContent(String content) {
        mContent = content;
    }

    public void updateNeedIndent(boolean needIndent) {
        mNeedIndent = needIndent;
    }
}
