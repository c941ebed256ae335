/*
 * Configures scraping for a gb2312 site served over plain HTTP, covering chapter lists, a POST
 * search form, category list pages, one ranking page and the book info page. Each init method
 * builds SelectorChain objects and stores the result in an inherited rules field. List and rank
 * pages share the ListPageRules type and differ only in their URL maps and in whether a next-page
 * chain is given. Search results carry no paging chain, so only one page of results is described.
 */
package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.ChapterRules;
import com.norvarix.tigerreader.dataRaw.rule.ListPageRules;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules;
import com.norvarix.tigerreader.dataRaw.rule.SelectorChain;

import java.util.HashMap;
import java.util.Map;

public class ZhaishuSite extends BaseSite {

    @Override
    protected String hostName() {
        return "www.zhaishu8.com";
    }

    @Override
    protected String scheme() {
        return "http://";
    }

    @Override
    protected String domain() {
        return "zhaishu8.com";
    }

    @Override
    protected String baseUrl() {
        return "http://www.zhaishu8.com/";
    }

    @Override
    protected String defaultEncoding() {
        return "gb2312";
    }

    @Override
    protected String encodingOf(int charsetId) {
        // The charset id is ignored; every request uses gb2312, the same as the default.
        return "gb2312";
    }

    @Override
    protected void initBookRules() {
        SelectorChain selectorChain = new SelectorChain();
        // Each li of the BookText list is one chapter entry; its title and URL both come from its
        // first a.
        selectorChain.addStep("div#Ws > div#Content > div#BookText > ul > li", 0, true);
        SelectorChain titleChain = new SelectorChain();
        titleChain.addStep("a", 0, true);
        SelectorChain urlChain = new SelectorChain();
        urlChain.addStep("a", 0, true);
        bookRules = new ChapterRules(selectorChain, titleChain, urlChain, true);
    }

    @Override
    protected void initSearchRules() {
        Map<String, String> searchType = new HashMap<>();
        // The search type is sent as a code, 1 for a title search and 0 for an author search, and
        // the query template below has a marker for that value next to the keyword.
        searchType.put("PAM_VALUE_SEARCH_TYPE_NAME", "1");
        searchType.put("PAM_VALUE_SEARCH_TYPE_AUTHOR", "0");
        SelectorChain titleChain = new SelectorChain();
        titleChain.addStep("div.link > a", 0, true);
        SelectorChain urlChain = new SelectorChain();
        // The URL is read from the h2 of each result, while the title comes from the a inside
        // div.link, so the two fields use different elements.
        urlChain.addStep("h2", 0, true);
        SearchRules.ResultRules resultRules = new SearchRules.ResultRules("div#content > div.s", titleChain, urlChain);
        // A POST search with no next-page chain, base URL or HanMode, so those three slots are
        // null.
        searchRules = new SearchRules(
                "http://www.zhaishu8.com/Book/Search.aspx",
                "POST",
                "SearchKey=<<<KEYWORD_PLACE_HOLDER>>>&SearchClass=<<<PARAMETER_SEARCH_TYPE_PLACEHOLDER>>>",
                searchType,
                resultRules,
                null,
                null,
                true,
                null
        );
    }

    @Override
    protected void initListRules() {
        Map<String, String> listType = new HashMap<>();
        // Each category key maps to a full page URL; one entry points at an .asp page and the
        // other at an .aspx page.
        listType.put("CATEGORY_SORT_ROMANTIC", "http://www.zhaishu8.com/yanqinggushi.asp");
        listType.put("CATEGORY_SORT_CITY_LOVE", "http://www.zhaishu8.com/Book/Lc/78.aspx");
        SelectorChain itemChain = new SelectorChain();
        itemChain.addStep("div#content > div.bklist > div.s", 0, true);
        SelectorChain titleChain = new SelectorChain();
        titleChain.addStep("h2 > a", 0, true);
        SelectorChain urlChain = new SelectorChain();
        urlChain.addStep("h2 > a", 0, true);
        SelectorChain nextPageChain = new SelectorChain();
        // The next-page link is found in two steps: the b inside div.pages, then any a that
        // follows a font sibling, by the CSS ~ combinator.
        nextPageChain.addStep("div#content > div.pages > b", 0, true);
        nextPageChain.addStep("font ~ a", 0, true);

        listPageRules = new ListPageRules(listType, itemChain, titleChain, urlChain, nextPageChain);
    }

    @Override
    protected void initRankRules() {
        // Only a monthly ranking is configured, and it passes null for the next-page chain, so
        // ranking is a single page.
        Map<String, String> rankType = new HashMap<>();
        rankType.put("RANK_TYPE_MONTHLY", "http://www.zhaishu8.com/topm.asp");
        SelectorChain itemChain = new SelectorChain();
        itemChain.addStep("div.mian > div.book", 0, true);
        SelectorChain titleChain = new SelectorChain();
        titleChain.addStep("a", 0, true);
        SelectorChain urlChain = new SelectorChain();
        urlChain.addStep("a", 0, true);

        rankRules = new ListPageRules(rankType, itemChain, titleChain, urlChain, null);
    }

    @Override
    protected void initInfoRules() {
        SelectorChain titleChain = new SelectorChain();
        titleChain.addStep("div.c_body > div#mian > div.m_lm > h2 > em", 0, true);
        SelectorChain authorChain = new SelectorChain();
        // The author is the a passed 1 inside the h1 of div#b_tit, while the title comes from the
        // em under the h2.
        authorChain.addStep("div.c_body > div#mian > div.m_lm > div#b_tit > h1 > a", 1, true);
        SelectorChain tagChain = new SelectorChain();
        tagChain.addStep("div.c_body > div#mian > div.m_lm > div#links > ul > li > a", 0, true);
        SelectorChain introChain = new SelectorChain();
        introChain.addStep("div.c_body > div#mian > div.m_lm > div#b_info", 0, true);
        SelectorChain coverChain = new SelectorChain();
        coverChain.addStep("div.c_body > div#mian > div.m_lm > div#b_img > a > img", 0, true);
        // Status, category and the last slot are null, so only five fields are read from the info
        // page.
        infoRules = new BookInfoRules(titleChain, authorChain, tagChain, introChain, coverChain, null, null, null);
    }
}
