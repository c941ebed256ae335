/*
 * Configures scraping for a GBK site served over plain HTTP: host, charset, chapter list, POST
 * search and a detailed info page. Each init method builds SelectorChain objects and stores them
 * in an inherited rules field. The info rules fill all eight BookInfoRules slots, reading several
 * fields from the same list of li elements by position. List and rank rules are left empty.
 */
package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.dataRaw.convert.HanMode;
import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.ChapterRules;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules;
import com.norvarix.tigerreader.dataRaw.rule.SelectorChain;

import java.util.HashMap;
import java.util.Map;

public class ZineWormSite extends BaseSite {

    @Override
    protected String hostName() {
        return "www.zineworm.com";
    }

    @Override
    protected String scheme() {
        return "http://";
    }

    @Override
    protected String domain() {
        return "zineworm.com";
    }

    @Override
    protected String baseUrl() {
        return "http://www.zineworm.com/";
    }

    @Override
    protected String defaultEncoding() {
        return "GBK";
    }

    @Override
    protected String encodingOf(int charsetId) {
        // The id is ignored. Every request of this site uses GBK.
        return "GBK";
    }

    @Override
    protected void initBookRules() {
        SelectorChain selectorChain = new SelectorChain();
        // Each li of the ordered list in div.dir_main_section is one chapter entry, and its first
        // a gives both title and URL.
        selectorChain.addStep("div.dir_main > div.dir_main_section > ol > li", 0, true);
        SelectorChain titleChain = new SelectorChain();
        titleChain.addStep("a", 0, true);
        SelectorChain urlChain = new SelectorChain();
        urlChain.addStep("a", 0, true);
        bookRules = new ChapterRules(selectorChain, titleChain, urlChain, true);
    }

    @Override
    protected void initSearchRules() {
        Map<String, String> searchType = new HashMap<>();
        // Title search sends articlename and author search sends author.
        searchType.put("PAM_VALUE_SEARCH_TYPE_NAME", "articlename");
        searchType.put("PAM_VALUE_SEARCH_TYPE_AUTHOR", "author");
        SelectorChain titleChain = new SelectorChain();
        titleChain.addStep("td a", 0, true);
        SelectorChain urlChain = new SelectorChain();
        urlChain.addStep("td a ", 0, true);
        SearchRules.ResultRules resultRules = new SearchRules.ResultRules(
                "div.main div#centerm div#content table.grid tr", titleChain, urlChain);
        SelectorChain nextPageChain = new SelectorChain();
        // Paging follows the a.next link inside div#pagelink.
        nextPageChain.addStep("div.main > div#centerm > div#content > div.pages > div#pagelink > a.next",
                0, true);
        // The keyword is posted as searchkey, and results use HanMode.HAN_SIMPLIFIED.
        searchRules = new SearchRules(
                "http://www.zineworm.com/modules/article/search.php",
                "POST",
                "searchkey=<<<KEYWORD_PLACE_HOLDER>>>",
                searchType,
                resultRules,
                nextPageChain,
                null,
                true,
                HanMode.HAN_SIMPLIFIED
        );
    }

    @Override
    protected void initListRules() {
    }

    @Override
    protected void initRankRules() {

    }

    @Override
    protected void initInfoRules() {
        SelectorChain titleChain = new SelectorChain();
        // The title, author and info paths contain a space between div.p_vod and what follows, so
        // any nesting depth is allowed there, while the other parts use strict > children.
        titleChain.addStep("div.main > div#centerl > div#content > div.p_vod div.main_wrap > div.main div.detail > div.title > h1",
                0, true);
        SelectorChain authorChain = new SelectorChain();
        authorChain.addStep("div.main > div#centerl > div#content > div.p_vod div.main_wrap > div.main div.detail > ul > li > p",
                0, true);
        SelectorChain tagChain = new SelectorChain();
        // Tags come from the div passed 2 under the inner main div, then the a elements in its
        // child div.
        tagChain.addStep("div.main > div#centerl > div#content > div.p_vod div.main_wrap > div.main > div > div",
                2, true);
        tagChain.addStep("div > a", 0, true);
        SelectorChain introChain = new SelectorChain();
        introChain.addStep("div.main > div#centerl > div#content > div.p_vod div.playlist > div.mlist",
                0, true);
        SelectorChain coverChain = new SelectorChain();
        // The cover is the image in a link inside the div passed 1 under the same main div.
        coverChain.addStep("div.main > div#centerl > div#content > div.p_vod div.main_wrap > div.main > div",
                1, true);
        coverChain.addStep("a > img", 0, true);
        SelectorChain updateTimeChain = new SelectorChain();
        // Update time, category and status read the same li list of div.detail with 4, 3 and 2,
        // each taking its p, while the author reads the p with 0.
        updateTimeChain.addStep("div.main > div#centerl > div#content > div.p_vod div.main_wrap > div.main div.detail > ul > li",
                4, true);
        updateTimeChain.addStep("p", 0, true);
        SelectorChain categoryChain = new SelectorChain();
        categoryChain.addStep("div.main > div#centerl > div#content > div.p_vod div.main_wrap > div.main div.detail > ul > li",
                3, true);
        categoryChain.addStep("p", 0, true);
        SelectorChain statusChain = new SelectorChain();
        statusChain.addStep("div.main > div#centerl > div#content > div.p_vod div.main_wrap > div.main div.detail > ul > li",
                2, true);
        statusChain.addStep("p", 0, true);
        // Argument order here is title, author, tag, intro, cover, update time, category and
        // status, so all eight slots are set.
        infoRules = new BookInfoRules(titleChain, authorChain, tagChain, introChain, coverChain, updateTimeChain, categoryChain, statusChain);
    }
}
