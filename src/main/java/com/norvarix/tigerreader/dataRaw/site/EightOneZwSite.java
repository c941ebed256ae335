/*
 * Configures scraping for one web-novel site served over plain HTTP in GBK. The BaseSite overrides
 * give the host, scheme, domain, base URL and charset, and each init method builds SelectorChain
 * objects and stores them in one inherited rules field. Chapter lists, search results and the book
 * info page each get their own chains, while list and rank pages get none. Search goes to an
 * external site-search host rather than to the site itself.
 */
package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.dataRaw.convert.HanMode;
import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.RegexRule;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules;
import com.norvarix.tigerreader.dataRaw.rule.SelectorChain;

import java.util.HashMap;
import java.util.Map;

public class EightOneZwSite extends BaseSite {

    @Override
    protected String hostName() {
        return "www.81zw.com";
    }

    @Override
    protected String scheme() {
        return "http://";
    }

    @Override
    protected String domain() {
        return "81zw.com";
    }

    @Override
    protected String baseUrl() {
        return "http://www.81zw.com/";
    }

    @Override
    protected String defaultEncoding() {
        return "GBK";
    }

    @Override
    protected String encodingOf(int charsetId) {
        // Only id 2 is read as UTF-8. For example, encodingOf(2) returns "UTF-8", while
        // encodingOf(0) and every other value return "GBK".
        return charsetId == 2 ? "UTF-8" : "GBK";
    }

    @Override
    protected void initBookRules() {
        SelectorChain selectorChain = new SelectorChain();
        // The chapter chain narrows in two steps: first the box_con div under the wrapper, passed
        // 1 rather than 0, then the dd entries of div#list.
        selectorChain.addStep("div#wrapper > div.box_con", 1, true);
        selectorChain.addStep("div#list dd", 0, true);
        SelectorChain titleChain = new SelectorChain();
        titleChain.addStep("a", 0, true);
        SelectorChain urlChain = new SelectorChain();
        urlChain.addStep("a", 0, true);
        // ChapterRules is written out in full because this file does not import it.
        bookRules = new com.norvarix.tigerreader.dataRaw.rule.ChapterRules(selectorChain, titleChain, urlChain, true);
    }

    @Override
    protected void initSearchRules() {
        Map<String, String> searchType = new HashMap<>();
        // Maps the shared search-type keys to this site's values: articlename for a title search
        // and author for an author search.
        searchType.put("PAM_VALUE_SEARCH_TYPE_NAME", "articlename");
        searchType.put("PAM_VALUE_SEARCH_TYPE_AUTHOR", "author");
        SelectorChain titleChain = new SelectorChain();
        titleChain.addStep("div.result-game-item-detail h3.result-item-title a", 0, true);
        SelectorChain urlChain = new SelectorChain();
        urlChain.addStep("div.result-game-item-detail h3.result-item-title a", 0, true);
        SearchRules.ResultRules resultRules = new SearchRules.ResultRules("div#container div#results div.result-list div.result-item",
                titleChain, urlChain);
        SelectorChain nextPageChain = new SelectorChain();
        // Unlike every other chain in this file, this step passes false as its last argument.
        nextPageChain.addStep("div#footer div#pageFooter a", 0, false);
        // The query template sets ie=gbk, which matches the GBK default encoding, and the base URL
        // passed later points at the same search host, not at the site.
        searchRules = new SearchRules(
                "http://zhannei.baidu.com/cse/search",
                "GET",
                "q=<<<KEYWORD_PLACE_HOLDER>>>&ie=gbk&s=BAIDU_CSE_ID",
                searchType,
                resultRules,
                nextPageChain,
                "http://zhannei.baidu.com/cse/",
                true,
                HanMode.HAN_SIMPLIFIED
        );
    }

    /**
     * Left empty, so this site builds no list-page rules; initRankRules below is empty too.
     */
    @Override
    protected void initListRules() {
    }

    @Override
    protected void initRankRules() {

    }

    @Override
    protected void initInfoRules() {
        SelectorChain titleChain = new SelectorChain();
        titleChain.addStep("div#wrapper div.box_con div#maininfo div#info h1", 0, true);
        SelectorChain authorChain = new SelectorChain();
        // Author, category and status all read p elements of div#info, told apart only by the 0, 1
        // and 2 passed with the selector.
        authorChain.addStep("div#wrapper div.box_con div#maininfo div#info p", 0, true);
        // The lookbehind keeps what follows an ASCII or full-width colon, up to any next colon;
        // for the text Author:Tom it yields Tom.
        authorChain.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));
        SelectorChain introChain = new SelectorChain();
        introChain.addStep("div#wrapper div.box_con div#maininfo div#intro p", 0, true);
        SelectorChain coverChain = new SelectorChain();
        coverChain.addStep("div#wrapper div.box_con div#sidebar div#fmimg img", 0, true);
        SelectorChain statusChain = new SelectorChain();
        statusChain.addStep("div#wrapper div.box_con div#maininfo div#info p", 2, true);
        statusChain.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));
        SelectorChain categoryChain = new SelectorChain();
        categoryChain.addStep("div#wrapper div.box_con div#maininfo div#info p", 1, true);
        // This pattern also stops at an ASCII comma, so Category:Fantasy,Magic yields Fantasy.
        categoryChain.setRegexRule(new RegexRule("(?<=[:：])[^:：,]*", 0));
        // The third and eighth slots get null, so no tag chain is set for this site.
        infoRules = new BookInfoRules(titleChain, authorChain, null, introChain, coverChain, statusChain, categoryChain, null);
    }
}
