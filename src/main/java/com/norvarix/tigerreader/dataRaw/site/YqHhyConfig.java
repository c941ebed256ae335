/*
 * Configures scraping of one GBK-encoded novel site. The init methods build CSS SelectorChains for
 * the chapter table, a POST keyword search, five category listings and a book info page with every
 * slot filled, and store each in an inherited BaseSite field. initContentFilter adds a text filter
 * that removes the site's promotional line from chapter text. Ranking is left unset, and the
 * remaining overrides return fixed host and encoding strings.
 */
package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.fetch.filter.rule.holder.FilterHolderFactory;
import com.norvarix.tigerreader.fetch.filter.rule.text.TextFilters;
import com.norvarix.tigerreader.dataRaw.convert.HanMode;
import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.ChapterRules;
import com.norvarix.tigerreader.dataRaw.rule.ListPageRules;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules;
import com.norvarix.tigerreader.dataRaw.rule.SelectorChain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YqHhyConfig extends BaseSite {
    /**
     * charsetId is ignored; the result equals defaultEncoding.
     */
    @Override
    protected String encodingOf(int charsetId) {
        return "GBK";
    }

    @Override
    protected void initBookRules() {

        SelectorChain listRulesChain = new SelectorChain();
        // Chapters are read from table cells inside div#readtext; each td is one item, and the
        // name and url chains both select its a element.
        listRulesChain.addStep("div.read_wrap div.readcontainer div.readmain div.readmain_inner div#readtext tr td", 0, true);

        SelectorChain nameRulesChain = new SelectorChain();
        nameRulesChain.addStep("a", 0, true);

        SelectorChain urlRulesChain = new SelectorChain();
        urlRulesChain.addStep("a", 0, true);

        bookRules = new ChapterRules(listRulesChain, nameRulesChain, urlRulesChain, true);
    }

    @Override
    protected void initSearchRules() {

        // Unlike ShuShu8Config, the query template here has a second placeholder for the search
        // type, which gives these map values a slot in the request.
        Map<String, String> searchTypeMap = new HashMap<>();
        searchTypeMap.put("PAM_VALUE_SEARCH_TYPE_NAME", "articlename");
        searchTypeMap.put("PAM_VALUE_SEARCH_TYPE_AUTHOR", "author");

        SelectorChain titleRulesChain = new SelectorChain();
        // The result item selector and these title and url chains repeat the selectors of
        // initListRules, so search results and category pages are read the same way.
        titleRulesChain.addStep("div.list_cen h1.page_book_tit a", 0, true);

        SelectorChain urlRulesChain = new SelectorChain();
        urlRulesChain.addStep("div.list_cen h1.page_book_tit a", 0, true);

        SearchRules.ResultRules resultRules = new SearchRules.ResultRules(
                "div#centerm div#content div.main_center div dd.listcon div.list_box",
                titleRulesChain,
                urlRulesChain
        );

        SelectorChain nextPageChain = new SelectorChain();
        // Selects the a.next link and passes true, while the identical selector in initListRules
        // passes false.
        nextPageChain.addStep("div#centerm div#content div.main_center div dd.listcon div.pages div.pagelink a.next", 0, true);

        // Search is sent as POST with the keyword in searchkey and the search type in searchtype.
        // Results use simplified-Chinese HanMode.
        searchRules = new SearchRules(
                "http://www.yqhhy.cc/modules/article/search.php",
                "POST",
                "searchkey=<<<KEYWORD_PLACE_HOLDER>>>&searchtype=<<<PARAMETER_SEARCH_TYPE_PLACEHOLDER>>>",
                searchTypeMap,
                resultRules,
                nextPageChain,
                null,
                true,
                HanMode.HAN_SIMPLIFIED
        );
    }

    @Override
    protected void initListRules() {

        // Five category keys are mapped; the trailing comments give the site's own genre names.
        Map<String, String> categoryUrlMap = new HashMap<>();
        categoryUrlMap.put("CATEGORY_SORT_ROMANTIC", "http://www.yqhhy.cc/booksort1/0/1.htm");
        categoryUrlMap.put("CATEGORY_SORT_LOVE_IN_CITY", "http://www.yqhhy.cc/booksort2/0/1.htm");//现代言情
        categoryUrlMap.put("CATEGORY_SORT_DAN_MEI", "http://www.yqhhy.cc/booksort4/0/1.htm");//耽美
        categoryUrlMap.put("CATEGORY_SORT_CHUAN_YUE_F", "http://www.yqhhy.cc/booksort5/0/1.htm");//穿越
        categoryUrlMap.put("CATEGORY_SORT_SCIFI_THRILLER", "http://www.yqhhy.cc/booksort15/0/1.htm");

        SelectorChain listItemsChain = new SelectorChain();
        listItemsChain.addStep("div#centerm div#content div.main_center div dd.listcon div.list_box", 0, true);

        SelectorChain titleChain = new SelectorChain();
        titleChain.addStep("div.list_cen h1.page_book_tit a", 0, true);

        SelectorChain authorChain = new SelectorChain();
        // Same selector as the title chain, so the author is read from the book link as well.
        authorChain.addStep("div.list_cen h1.page_book_tit a", 0, true);

        SelectorChain nextPageChain = new SelectorChain();
        nextPageChain.addStep("div#centerm div#content div.main_center div dd.listcon div.pages div.pagelink a.next", 0, false);

        listPageRules = new ListPageRules(
                categoryUrlMap,
                listItemsChain,
                titleChain,
                authorChain,
                nextPageChain
        );
    }

    /**
     * Left empty, so this class sets no rankRules.
     */
    @Override
    protected void initRankRules() {

    }

    @Override
    protected void initInfoRules() {

        SelectorChain titleRulesChain = new SelectorChain();
        // Every info chain starts from the same div#centerm ... div.page_left path, so a change in
        // the site's outer layout breaks all of them together.
        titleRulesChain.addStep("div#centerm div#content div.main_center div.page_left div.descript_box div.des_cen h1.page_book_tit a", 0, true);

        SelectorChain authorRulesChain = new SelectorChain();
        authorRulesChain.addStep("div#centerm div#content div.main_center div.page_left div.descript_box div.des_cen h1.page_book_tit span a", 0, true);

        SelectorChain updateRulesChain = new SelectorChain();
        updateRulesChain.addStep("div#centerm div#content div.main_center div.page_left div.descript_box div.des_cen p.page_btn_box > a", 0, true);

        SelectorChain introRulesChain = new SelectorChain();
        introRulesChain.addStep("div#centerm div#content div.main_center div.page_left div.descript_txt_box div#desCon p#desCon1 a", 0, true);


        SelectorChain coverRulesChain = new SelectorChain();
        coverRulesChain.addStep("div#centerm div#content div.main_center div.page_left div.descript_box img", 0, true);

        SelectorChain categoryRulesChain = new SelectorChain();
        // Passes 1 instead of 0, unlike every other info chain in this method.
        categoryRulesChain.addStep("div#centerm div#content div.main_center div.page_left div.descript_txt_box div#desCon div p font", 1, true);

        SelectorChain statusRulesChain = new SelectorChain();
        statusRulesChain.addStep("div#centerm div#content div.main_center div.page_left div.descript_box div.des_cen p em", 0, true);

        SelectorChain lastChapterRulesChain = new SelectorChain();
        // Reads the i element in the same des_cen paragraphs whose em the status chain reads.
        lastChapterRulesChain.addStep("div#centerm div#content div.main_center div.page_left div.descript_box div.des_cen p i", 0, true);

        // This site fills all eight BookInfoRules slots, including update time, status and word
        // count.
        infoRules = new BookInfoRules(
                titleRulesChain,
                authorRulesChain,
                updateRulesChain,
                introRulesChain,
                coverRulesChain,
                categoryRulesChain,
                statusRulesChain,
                lastChapterRulesChain
        );
    }

    @Override
    protected String hostName() {
        return "www.yqhhy.cc";
    }

    @Override
    protected String scheme() {
        return "http://";
    }

    @Override
    protected String domain() {
        return "yqhhy.cc";
    }

    @Override
    protected String baseUrl() {
        // Equals scheme() plus hostName() plus "/", but each is a separate literal, so a host
        // change must be made in all three.
        return "http://www.yqhhy.cc/";
    }

    @Override
    protected String defaultEncoding() {
        return "GBK";
    }

    /**
     * Overrides a BaseSite hook; among the site configs here, only this one sets contentFilter.
     */
    @Override
    protected void initContentFilter() {

        // The leading newline and » class and the trailing newline class are part of the pattern,
        // so those characters are matched together with the advertising line.
        List<String> filterList = new ArrayList<>();
        // strips the site's advertising line from chapter text
        filterList.add("[\n»]*更多[\n， ]*尽在言情后花园。请记住本站：[\n]*" +
                "www.yqhhy.cc[\n]*");
        // The content filter applies these replacements to chapter text.
        contentFilter = FilterHolderFactory.create(TextFilters.createReplacing(filterList));
    }
}
