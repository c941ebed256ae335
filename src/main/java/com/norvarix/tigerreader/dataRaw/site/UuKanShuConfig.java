/*
 * Configures scraping of one gb2312-encoded novel site. The init methods build CSS SelectorChains
 * for the chapter list, keyword search, category listings, a single ranking and the book info
 * page, and store each in a field inherited from BaseSite. The info page's update text is narrowed
 * further with a RegexRule. Host, scheme, domain, base URL and encoding come from fixed strings,
 * and those five getters are declared public.
 */
package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.ChapterRules;
import com.norvarix.tigerreader.dataRaw.rule.ListPageRules;
import com.norvarix.tigerreader.dataRaw.rule.RegexRule;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules;
import com.norvarix.tigerreader.dataRaw.rule.SelectorChain;

import java.util.HashMap;
import java.util.Map;

public class UuKanShuConfig extends BaseSite {
    /**
     * charsetId is ignored; the result always equals defaultEncoding.
     */
    @Override
    protected String encodingOf(int charsetId) {
        return "gb2312";
    }

    @Override
    protected void initBookRules() {

        SelectorChain listRulesChain = new SelectorChain();
        // Child combinators limit the items to li elements sitting directly under the ul whose id
        // is chapterList.
        listRulesChain.addStep("div.xiaoshuo_content > div.zhangjie > ul#chapterList > li", 0, true);

        SelectorChain nameRulesChain = new SelectorChain();
        nameRulesChain.addStep("a", 0, true);

        SelectorChain urlRulesChain = new SelectorChain();
        urlRulesChain.addStep("a", 0, true);

        // Passes false as the last argument, where ShuShu8Config, WakBookConfig and YqHhyConfig
        // pass true.
        bookRules = new ChapterRules(listRulesChain, nameRulesChain, urlRulesChain, false);
    }

    @Override
    protected void initSearchRules() {

        // Left empty: the query template has no search-type placeholder, and "gs=1" is fixed text
        // in every query.
        Map<String, String> searchTypeMap = new HashMap<>();

        SelectorChain titleRulesChain = new SelectorChain();
        // Each result is a table row; the first step takes the td with argument 1 and the second
        // takes the book link inside it, and the url chain repeats both steps.
        titleRulesChain.addStep("td", 1, true);
        titleRulesChain.addStep("div.bookname > a", 0, true);

        SelectorChain urlRulesChain = new SelectorChain();
        urlRulesChain.addStep("td", 1, true);
        urlRulesChain.addStep("div.bookname > a", 0, true);

        SearchRules.ResultRules resultRules = new SearchRules.ResultRules(
                "div.listc > div.bookcon > table tr",
                titleRulesChain,
                urlRulesChain
        );

        SelectorChain nextPageChain = new SelectorChain();
        // Passes 1 and false, as the next-page chain in initListRules does.
        nextPageChain.addStep("div.listc > div.page > a", 1, false);

        searchRules = new SearchRules(
                "http://www.uukanshu.com/search.aspx",
                "GET",
                "key=<<<KEYWORD_PLACE_HOLDER>>>&gs=1",
                searchTypeMap,
                resultRules,
                nextPageChain,
                null,
                true,
                null
        );
    }

    @Override
    protected void initListRules() {

        // Each key names a category and maps to that category's listing URL, which ends in
        // "-1.html".
        Map<String, String> categoryUrlMap = new HashMap<>();
        categoryUrlMap.put("CATEGORY_SORT_WAR_HISTORY", "http://www.uukanshu.com/list/lishi-1.html");
        categoryUrlMap.put("CATEGORY_SORT_CITY_LOVE", "http://www.uukanshu.com/list/yanqing-1.html");
        categoryUrlMap.put("CATEGORY_SORT_WUXIA_XIUZHEN", "http://www.uukanshu.com/list/xianxia-1.html");
        categoryUrlMap.put("CATEGORY_SORT_CHINESE_FANTASY", "http://www.uukanshu.com/list/xuanhuan-1.html");
        categoryUrlMap.put("CATEGORY_SORT_SCIFI_THRILLER", "http://www.uukanshu.com/list/lingyi-1.html");

        SelectorChain listItemsChain = new SelectorChain();
        listItemsChain.addStep("div.wrapper > div.content > span.list-item", 0, true);

        SelectorChain titleChain = new SelectorChain();
        titleChain.addStep("div.book-info > h3 > a", 0, true);

        SelectorChain authorChain = new SelectorChain();
        // Uses the same selector as the title chain, so title and author are taken from the same
        // link element.
        authorChain.addStep("div.book-info > h3 > a", 0, true);

        SelectorChain nextPageChain = new SelectorChain();
        nextPageChain.addStep("div.wrapper > div.content > div#page > a", 1, false);

        listPageRules = new ListPageRules(
                categoryUrlMap,
                listItemsChain,
                titleChain,
                authorChain,
                nextPageChain
        );
    }

    @Override
    protected void initRankRules() {

        Map<String, String> rankUrlMap = new HashMap<>();
        rankUrlMap.put("RANK_TYPE_ALL_VISIT", "http://www.uukanshu.com/list/sort.html");

        SelectorChain rankItemsChain = new SelectorChain();
        // The :not(.imgk) filter drops cells carrying the imgk class, so those cells are not
        // treated as rank items.
        rankItemsChain.addStep("div.listc > div.phright > div.bookcon > table tr td:not(.imgk)", 0, true);

        SelectorChain titleChain = new SelectorChain();
        titleChain.addStep("div.bookname > a", 0, true);
        SelectorChain authorChain = new SelectorChain();
        authorChain.addStep("div.bookname > a", 0, true);

        // Only one ranking type is mapped, and the next-page chain is null.
        rankRules = new ListPageRules(
                rankUrlMap,
                rankItemsChain,
                titleChain,
                authorChain,
                null
        );
    }

    @Override
    protected void initInfoRules() {

        SelectorChain titleRulesChain = new SelectorChain();
        titleRulesChain.addStep("div.xiaoshuo_content > dl.jieshao > dd.jieshao_content > h1 > a", 0, true);

        SelectorChain authorRulesChain = new SelectorChain();
        authorRulesChain.addStep("div.xiaoshuo_content > dl.jieshao > dd.jieshao_content > h2 > a", 0, true);

        SelectorChain introRulesChain = new SelectorChain();
        introRulesChain.addStep("div.xiaoshuo_content > dl.jieshao > dd.jieshao_content > h3", 0, true);


        SelectorChain coverRulesChain = new SelectorChain();
        coverRulesChain.addStep("div.xiaoshuo_content > dl.jieshao > dt.jieshao-img > a > img", 0, true);


        SelectorChain updateRulesChain = new SelectorChain();
        updateRulesChain.addStep("div.xiaoshuo_content > dl.jieshao > dd.jieshao_content > div.shijian", 0, true);
        // keeps only the text after the (half- or full-width) colon
        RegexRule rr = new RegexRule("(?<=[:：])[^:：]*", 0);
        // The pattern starts right after a colon and stops at the next one: in "Updated: 10:30"
        // its first match is " 10", leading space included.
        updateRulesChain.setRegexRule(rr);

        // The update chain goes in the sixth slot with the third slot null, whereas ShuShu8Config
        // puts its update chain third.
        infoRules = new BookInfoRules(
                titleRulesChain,
                authorRulesChain,
                null,
                introRulesChain,
                coverRulesChain,
                updateRulesChain,
                null,
                null
        );
    }

    /**
     * These overrides are public, unlike the protected ones in the other site configs here, so any
     * caller can read the site's address parts.
     */
    @Override
    public String hostName() {
        return "www.uukanshu.com";
    }

    @Override
    public String scheme() {
        return "http://";
    }

    @Override
    public String domain() {
        return "uukanshu.com";
    }

    @Override
    public String baseUrl() {
        return "http://www.uukanshu.com/";
    }

    @Override
    public String defaultEncoding() {
        return "gb2312";
    }
}
