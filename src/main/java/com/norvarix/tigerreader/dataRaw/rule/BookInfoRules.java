package com.norvarix.tigerreader.dataRaw.rule;

import com.norvarix.tigerreader.dataRaw.rule.text.TextMode;

/**
 * Any chain may be null. The site rules below pass null for update time and last chapter. The text
 * mode starts as ALL_TEXT.
 */
public class BookInfoRules {
    private SelectorChain titleRule;
    private SelectorChain authorRule;
    private SelectorChain updateTimeRule;
    private SelectorChain introRule;
    private SelectorChain coverRule;
    private SelectorChain categoryRule;
    private SelectorChain statusRule;
    private SelectorChain lastChapterRule;
    private TextMode textMode = TextMode.ALL_TEXT;

    public BookInfoRules(SelectorChain titleRule,
                         SelectorChain authorRule,
                         SelectorChain updateTimeRule,
                         SelectorChain introRule,
                         SelectorChain coverRule,
                         SelectorChain categoryRule,
                         SelectorChain statusRule,
                         SelectorChain lastChapterRule) {
        this.titleRule = titleRule;
        this.authorRule = authorRule;
        this.updateTimeRule = updateTimeRule;
        this.introRule = introRule;
        this.coverRule = coverRule;
        this.categoryRule = categoryRule;
        this.statusRule = statusRule;
        this.lastChapterRule = lastChapterRule;
    }

    public SelectorChain getTitleRule() {
        return titleRule;
    }

    /**
     * The default extractor treats every mode other than DIRECT_TEXT, null included, as ALL_TEXT.
     */
    public void setTextMode(TextMode mode) {
        textMode = mode;
    }

    public SelectorChain getAuthorRule() {
        return authorRule;
    }

    public SelectorChain getUpdateTimeRule() {
        return updateTimeRule;
    }

    public SelectorChain getIntroRule() {
        return introRule;
    }

    public SelectorChain getCoverRule() {
        return coverRule;
    }

    public SelectorChain getCategoryRule() {
        return categoryRule;
    }

    public SelectorChain getStatusRule() {
        return statusRule;
    }

    public SelectorChain getLastChapterRule() {
        return lastChapterRule;
    }

    public TextMode getTextMode() {
        return textMode;
    }

}
