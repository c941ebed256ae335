/*
 * Configures a GBK site with chapter rules, a POST search, a category listing and book-detail
 * rules; only rank rules stay empty. Some rule objects get extra settings after construction (a
 * chapter filter, a cover chain, a text mode), so each setter call has to come after the
 * assignment it modifies. Most detail fields start from rows of one table in the box_info block,
 * and four of them cut their value after a colon with the same lookbehind regex. Search results
 * and category listings read the div#alistbox entries with the same pic and title selectors.
 */
package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.dataRaw.convert.HanMode;
import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.ChapterRules;
import com.norvarix.tigerreader.dataRaw.rule.ListPageRules;
import com.norvarix.tigerreader.dataRaw.rule.RegexRule;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules;
import com.norvarix.tigerreader.dataRaw.rule.SelectorChain;
import com.norvarix.tigerreader.dataRaw.rule.chapter.ChapterFilters;
import com.norvarix.tigerreader.dataRaw.rule.text.TextMode;
import java.util.HashMap;
import java.util.Map;

public class LwxsSiteConfig extends BaseSite {
    @Override
    protected String encodingOf(int charsetId) {return "GBK";}

    @Override
    protected void initBookRules() {
        SelectorChain chapters = new SelectorChain();

        // Chapters are read from the cells of the default HTML table. The name and URL chains
        // share the div.dccss a selector.
        chapters.addStep("table#bgdiv div.link_14 td.bookinfo_td div#defaulthtml table > tbody > tr > td",
                0, true);

        SelectorChain chapName = new SelectorChain();
        chapName.addStep("div.dccss a", 0, true);

        SelectorChain chapUrl = new SelectorChain();
        chapUrl.addStep("div.dccss a", 0, true);

        bookRules = new ChapterRules(chapters, chapName, chapUrl, true);
        // This must run after bookRules is assigned on the line above. Called earlier, it would
        // act on whatever bookRules held before.
        bookRules.setFilter(ChapterFilters.getDefault());
    }

    @Override
    protected void initSearchRules() {

        // Values are the site's field names. This body template contains a search-type placeholder
        // token next to the keyword token.
        Map<String, String> type = new HashMap<>();
        type.put("PAM_VALUE_SEARCH_TYPE_NAME", "articlename");
        type.put("PAM_VALUE_SEARCH_TYPE_AUTHOR", "author");

        SelectorChain eachResultRules = new SelectorChain();
        eachResultRules.addStep("div.pic > a", 0, true);

        SelectorChain url = new SelectorChain();
        url.addStep("div.info > div.title > h2 > a", 0, true);

        // Result entries are the div#alistbox blocks. The first chain reads the link in div.pic,
        // and the second reads the h2 title link.
        SearchRules.ResultRules resultRules =
                new SearchRules.ResultRules("div#content > div#main > div#alist > div#alistbox",
                        eachResultRules, url);

        SelectorChain totalPageUrl = new SelectorChain();
        // This goes in the constructor position where the other configs pass their next-page
        // chain, with 2 and false as its arguments.
        totalPageUrl.addStep("div#content > div#main > div.articlepage > div.pagelink > a",
                2, false);

        // This is a POST to the search script. The same script URL is passed again where the UTF-8
        // config passes its book path, and results are given HanMode.HAN_SIMPLIFIED.
        searchRules = new SearchRules("http://www.lwxs520.com/modules/article/search.php",
                "POST", "searchkey=<<<KEYWORD_PLACE_HOLDER>>>&searchtype=<<<PARAMETER_SEARCH_TYPE_PLACEHOLDER>>>",
                type, resultRules, totalPageUrl, "http://www.lwxs520.com/modules/article/search.php",
                true, HanMode.HAN_SIMPLIFIED);

        SelectorChain coverRule = new SelectorChain();
        coverRule.addStep("div.pic > a > img", 0, true);

        // The cover chain is attached only after searchRules has been built on the line above.
        searchRules.setCoverRule(coverRule);
    }

    @Override
    protected void initListRules() {
        Map<String, String> categoryMap = new HashMap<>();
        categoryMap.put("CATEGORY_SORT_CHUAN_YUE_F", "http://www.lwxs520.com/fenlei8_1.html");
        categoryMap.put("CATEGORY_SORT_DAN_MEI", "http://www.lwxs520.com/fenlei7_1.html");

        SelectorChain itemList = new SelectorChain();
        itemList.addStep("div#content > div#main > div#alist > div#alistbox", 0, true);

        SelectorChain itemNameRule = new SelectorChain();
        itemNameRule.addStep("div.pic > a", 0, true);

        SelectorChain itemAuthorRule = new SelectorChain();
        itemAuthorRule.addStep("div.info > div.title > h2 > a", 0, true);

        // nextPage
        SelectorChain nextPageRule = new SelectorChain();
        // Unlike the search pagination chain, this one targets the a.next link directly.
        nextPageRule.addStep("div#content > div#main > div.articlepage > div.pagelink > a.next", 0, true);

        listPageRules = new ListPageRules(categoryMap, itemList, itemNameRule,
                itemAuthorRule, nextPageRule);
    }

    @Override
    protected void initRankRules() {
    }

    @Override
    protected void initInfoRules() {
        SelectorChain nameRule = new SelectorChain();
        nameRule.addStep("div#detail-box div.ui_bg6 > div.box_intro > div.box_info > table > tbody > tr",
                0, true);
        nameRule.addStep("td > div > h1",
                0, true);

        SelectorChain authorRule = new SelectorChain();
        authorRule.addStep("div#detail-box div.ui_bg6 > div.box_intro > div.box_info > table > tbody > tr",
                0, true);
        authorRule.addStep("td > div > h1 > em",
                0, true);
        // The lookbehind keeps what follows an ASCII or full-width colon until the next colon, so
        // "Author：name" yields "name".
        authorRule.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));


        SelectorChain categoryRule = new SelectorChain();
        categoryRule.addStep("div#detail-box div.ui_bg6 > div.box_intro > div.box_info > div.option > span.btopt > a",
                0, true);

        SelectorChain introRule = new SelectorChain();
        introRule.addStep("div#detail-box div.ui_bg6 > div.box_intro > div.box_info > table > tbody > tr",
                2, true);
        introRule.addStep("td > div", 0, true);

        SelectorChain coverRule = new SelectorChain();
        coverRule.addStep("div#detail-box div.ui_bg6 > div.box_intro > div.pic > img",
                0, true);

        SelectorChain updateTimeRule = new SelectorChain();
        // Update time, recent chapter and status share the same row selector and colon regex and
        // differ only in the numbers and flags passed to each step. For example, status uses 0 for
        // the row step and 1 for the td step.
        updateTimeRule.addStep("div#detail-box div.ui_bg6 > div.box_intro > div.box_info > table > tbody > tr",
                0, false);
        updateTimeRule.addStep("td", 0, false);
        updateTimeRule.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));

        SelectorChain recentChapterRule = new SelectorChain();
        recentChapterRule.addStep("div#detail-box div.ui_bg6 > div.box_intro > div.box_info > table > tbody > tr",
                1, false);
        recentChapterRule.addStep("td", 2, true);
        recentChapterRule.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));

        SelectorChain statusRule = new SelectorChain();
        statusRule.addStep("div#detail-box div.ui_bg6 > div.box_intro > div.box_info > table > tbody > tr",
                0, false);
        statusRule.addStep("td", 1, true);
        statusRule.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));

        infoRules = new BookInfoRules(
                nameRule, authorRule, categoryRule, introRule,
                coverRule, updateTimeRule, recentChapterRule, statusRule);
        // Set after construction, so it must follow the infoRules assignment above.
        infoRules.setTextMode(TextMode.DIRECT_TEXT);
    }

    @Override
    protected String hostName() {
        return "www.lwxs520.com";
    }

    @Override
    protected String scheme() {
        return "http://";
    }

    @Override
    protected String domain() {
        return "lwxs520.com";
    }

    @Override
    protected String baseUrl() {
        return "http://www.lwxs520.com/";
    }

    @Override
    protected String defaultEncoding() {
        return "GBK";
    }

}
