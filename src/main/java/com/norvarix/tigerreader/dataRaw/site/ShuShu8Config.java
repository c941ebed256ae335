/*
 * Describes how to scrape one GBK-encoded novel site for BaseSite. Each init method builds
 * SelectorChain objects from CSS selectors and stores them in an inherited rules field. The
 * remaining overrides return fixed host, scheme, domain, base URL and encoding strings. The
 * chapter list, keyword search and book info page are configured, while list and rank rules are
 * left unset by this class.
 */
package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.dataRaw.convert.HanMode;
import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.ChapterRules;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules;
import com.norvarix.tigerreader.dataRaw.rule.SelectorChain;

import java.util.HashMap;
import java.util.Map;

public class ShuShu8Config extends BaseSite {
    /**
     * Ignores charsetId and returns the same charset as defaultEncoding, so the site is decoded as
     * GBK whatever id is passed.
     */
    @Override
    protected String encodingOf(int charsetId) {
        return "GBK";
    }

    @Override
    protected void initBookRules() {

        // Each li under the chapter directory is one chapter item, and the name and url chains
        // both select the a element.
        SelectorChain listRulesChain = new SelectorChain();
        listRulesChain.addStep("div.dirwraps div.dirconone ul li", 0, true);

        SelectorChain nameRulesChain = new SelectorChain();
        nameRulesChain.addStep("a", 0, true);

        SelectorChain urlRulesChain = new SelectorChain();
        urlRulesChain.addStep("a", 0, true);

        bookRules = new ChapterRules(listRulesChain, nameRulesChain, urlRulesChain, true);
    }

    @Override
    protected void initSearchRules() {

        // Maps the search-type keys to the site's form values, but the query template below has
        // only the keyword placeholder, so these values have no slot in it.
        Map<String, String> searchTypeMap = new HashMap<>();
        searchTypeMap.put("PAM_VALUE_SEARCH_TYPE_NAME", "articlename");
        searchTypeMap.put("PAM_VALUE_SEARCH_TYPE_AUTHOR", "author");

        SelectorChain titleRulesChain = new SelectorChain();
        titleRulesChain.addStep("span a", 0, true);

        SelectorChain urlRulesChain = new SelectorChain();
        urlRulesChain.addStep("span a ", 0, true);

        SearchRules.ResultRules resultRules = new SearchRules.ResultRules(
                "div.listcon div.listconl ul li",
                titleRulesChain,
                urlRulesChain
        );

        SelectorChain nextPageChain = new SelectorChain();
        // Two steps: first the pager block, then a link inside it with 1 and false as arguments,
        // unlike the 0 and true used by every other step in this class.
        nextPageChain.addStep("div.listcon div.listconl div.dirtools div.pages ", 0, true);
        nextPageChain.addStep("a", 1, false);

        searchRules = new SearchRules(
                "http://www.shushu8.com/bookso.php",
                "GET",
                "kw=<<<KEYWORD_PLACE_HOLDER>>>",
                searchTypeMap,
                resultRules,
                nextPageChain,
                null,
                true,
                HanMode.HAN_SIMPLIFIED
        );
    }

    /**
     * Left empty, like initRankRules below, so this class assigns neither listPageRules nor
     * rankRules.
     */
    @Override
    protected void initListRules() {

    }

    @Override
    protected void initRankRules() {

    }

    @Override
    protected void initInfoRules() {

        SelectorChain titleRulesChain = new SelectorChain();
        titleRulesChain.addStep("div.con_lwrap div.r420 h1", 0, true);

        SelectorChain authorRulesChain = new SelectorChain();
        authorRulesChain.addStep("div.con_lwrap div.r420 p.author span a", 0, true);

        SelectorChain updateRulesChain = new SelectorChain();
        updateRulesChain.addStep("div.dirlboxs div.dirlwrap strong a", 0, true);

        SelectorChain introRulesChain = new SelectorChain();
        introRulesChain.addStep("div.con_lwrap div.r420 div.r_cons", 0, true);

        SelectorChain coverRulesChain = new SelectorChain();
        coverRulesChain.addStep("div.con_lwrap div.con_limg img", 0, true);

        // Only the first five slots get chains; the last three are null.
        infoRules = new BookInfoRules(
                titleRulesChain,
                authorRulesChain,
                updateRulesChain,
                introRulesChain,
                coverRulesChain,
                null,
                null,
                null
        );
    }

    @Override
    protected String hostName() {
        return "www.shushu8.com";
    }

    @Override
    protected String scheme() {
        return "http://";
    }

    @Override
    protected String domain() {
        return "shushu8.com";
    }

    @Override
    protected String baseUrl() {
        // Equals scheme() plus hostName() plus "/", but the three are separate literals, so a host
        // change needs each one edited.
        return "http://www.shushu8.com/";
    }

    @Override
    protected String defaultEncoding() {
        return "GBK";
    }
}
