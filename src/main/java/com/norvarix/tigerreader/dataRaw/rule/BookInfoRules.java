/*
 * Holds one SelectorChain for each field read from a book's detail page, plus the TextMode to use
 * when turning selected elements into text. The chains are fixed at construction and have no
 * setters, so only the text mode can change afterwards, through setTextMode.
 */
package com.norvarix.tigerreader.dataRaw.rule;

import com.norvarix.tigerreader.dataRaw.rule.text.TextMode;

/**
 * Any chain may be null, and many sites pass null for the chapter list and word count. The text
 * mode starts as ALL_TEXT.
 */
public class BookInfoRules {
    private SelectorChain titleRule;
    private SelectorChain authorRule;
    private SelectorChain chapterListRule;
    private SelectorChain introRule;
    private SelectorChain coverRule;
    private SelectorChain updateTimeRule;
    private SelectorChain statusRule;
    private SelectorChain wordCountRule;
    private TextMode textMode = TextMode.ALL_TEXT;

    /**
     * Arguments are stored in the order given, with no null checks. Since all eight share one
     * type, passing two of them in swapped positions compiles without complaint.
     */
    public BookInfoRules(SelectorChain titleRule,
                         SelectorChain authorRule,
                         SelectorChain chapterListRule,
                         SelectorChain introRule,
                         SelectorChain coverRule,
                         SelectorChain updateTimeRule,
                         SelectorChain statusRule,
                         SelectorChain wordCountRule) {
        this.titleRule = titleRule;
        this.authorRule = authorRule;
        this.chapterListRule = chapterListRule;
        this.introRule = introRule;
        this.coverRule = coverRule;
        this.updateTimeRule = updateTimeRule;
        this.statusRule = statusRule;
        this.wordCountRule = wordCountRule;
    }

    public SelectorChain getTitleRule() {
        return titleRule;
    }

    /**
     * Accepts null without a check. DefaultTextExtractor reads any mode other than DIRECT_TEXT,
     * including null, as full element text.
     */
    public void setTextMode(TextMode mode) {
        textMode = mode;
    }

    public SelectorChain getAuthorRule() {
        return authorRule;
    }

    public SelectorChain getChapterListRule() {
        return chapterListRule;
    }

    public SelectorChain getIntroRule() {
        return introRule;
    }

    public SelectorChain getCoverRule() {
        return coverRule;
    }

    public SelectorChain getUpdateTimeRule() {
        return updateTimeRule;
    }

    public SelectorChain getStatusRule() {
        return statusRule;
    }

    public SelectorChain getWordCountRule() {
        return wordCountRule;
    }

    public TextMode getTextMode() {
        return textMode;
    }

}
