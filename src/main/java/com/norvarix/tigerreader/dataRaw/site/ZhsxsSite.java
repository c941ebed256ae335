/*
 * Configures scraping for the traditional-script host of a site served over plain HTTP in UTF-8.
 * Besides the chapter, search and info rules, it builds a content filter from regex patterns that
 * match boilerplate text in chapter bodies. Search puts the keyword into the URL path and turns
 * off the query-string form. List and rank rules are left empty.
 */
package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.dataRaw.convert.HanMode;
import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.ChapterRules;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules;
import com.norvarix.tigerreader.dataRaw.rule.SelectorChain;
import com.norvarix.tigerreader.fetch.filter.rule.holder.FilterHolderFactory;
import com.norvarix.tigerreader.fetch.filter.rule.text.TextFilters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhsxsSite extends BaseSite {

    @Override
    protected String hostName() {
        return "tw.zhsxs.com";
    }

    @Override
    protected String scheme() {
        return "http://";
    }

    @Override
    protected String domain() {
        return "zhsxs.com";
    }

    @Override
    protected String baseUrl() {
        return "http://tw.zhsxs.com/";
    }

    @Override
    protected String defaultEncoding() {
        return "UTF-8";
    }

    @Override
    protected String encodingOf(int charsetId) {
        // The charset id is ignored; every request uses UTF-8, the same as the default.
        return "UTF-8";
    }

    @Override
    protected void initContentFilter() {
        // Regex patterns handed to the replacing rule
        List<String> patterns = new ArrayList<>();
        // [\\S]{0,20} lets up to 20 non-whitespace characters vary between the fixed parts, and
        // each \n\n is a blank-line break in the body text.
        patterns.add(">>\n\n>>\n\n>>[\\S]{0,20}\n\n");
        // Both this and the next pattern match the same update-time and author header; this one
        // also covers the category line that follows, and the next covers the header without it.
        patterns.add("更新时间:[\\S]{0,15}作者:\n\n分类:\n\n");
        patterns.add("更新时间:[\\S]{0,15}作者:\n\n");
        patterns.add("类别：[\\S]{0,20}作者：[\\S]{0,20}书名：\n\n");
        // The parentheses around C are escaped so they match literally instead of forming a regex
        // group.
        patterns.add("推荐小说:\n\nCopyright\\(C\\)2010www.zhsxs.comAllRightsReserved宙斯小说网\n\n");
        contentFilter = FilterHolderFactory.create(TextFilters.createReplacing(patterns));
    }

    @Override
    protected void initBookRules() {
        SelectorChain selectorChain = new SelectorChain();
        // Each td.chapterlist cell is one chapter entry; its title and URL both come from its
        // first a.
        selectorChain.addStep("table td.chapterlist", 0, true);
        SelectorChain titleChain = new SelectorChain();
        titleChain.addStep("a", 0, true);
        SelectorChain urlChain = new SelectorChain();
        urlChain.addStep("a", 0, true);
        bookRules = new ChapterRules(selectorChain, titleChain, urlChain, true);
    }

    @Override
    protected void initSearchRules() {
        Map<String, String> searchType = new HashMap<>();
        searchType.put("PAM_VALUE_SEARCH_TYPE_NAME", "articlename");
        searchType.put("PAM_VALUE_SEARCH_TYPE_AUTHOR", "author");
        SelectorChain titleChain = new SelectorChain();
        titleChain.addStep("td.td2 > a", 0, true);
        SelectorChain urlChain = new SelectorChain();
        urlChain.addStep("td.td2 > a", 0, true);
        // Every tr of the table under div#newest is a result row, and title and URL come from the
        // same td.td2 link.
        SearchRules.ResultRules resultRules = new SearchRules.ResultRules("div#newest > table tr", titleChain, urlChain);

        SelectorChain nextPageChain = new SelectorChain();
        // The paging link is reached in four steps: a table and a row each passed 1, the div in a
        // cell, then an a passed 1 and false.
        nextPageChain.addStep("div#newest > table", 1, true);
        nextPageChain.addStep("tr", 1, true);
        nextPageChain.addStep("td > div", 0, true);
        nextPageChain.addStep("a", 1, false);

        searchRules = new SearchRules(
                "http://tw.zhsxs.com/zhslist/",
                "GET",
                "<<<KEYWORD_PLACE_HOLDER>>>.html",
                searchType,
                resultRules,
                nextPageChain,
                null,
                true,
                HanMode.HAN_TRADITIONAL
        );
        // The keyword goes into the path, so no "?" is put before the query.
        searchRules.setQueryString(false);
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
        // Title, author and intro all start from the same td, passed 2, of a table nested inside
        // another table, then narrow to different children of that cell.
        titleChain.addStep("table table td", 2, true);
        titleChain.addStep("div#novel_title > h1", 0, true);
        SelectorChain authorChain = new SelectorChain();
        authorChain.addStep("table table td", 2, true);
        authorChain.addStep("div", 1, true);
        authorChain.addStep("a", 0, true);
        SelectorChain tagChain = new SelectorChain();
        // Tags come from the a passed 1 in the novel toolbar.
        tagChain.addStep("table table div#novel_toolbar > a", 1, true);
        SelectorChain introChain = new SelectorChain();
        introChain.addStep("table table td", 2, true);
        introChain.addStep("div", 1, true);
        SelectorChain coverChain = new SelectorChain();
        coverChain.addStep("table table td > img", 0, true);
        // Status, category and the last slot are null.
        infoRules = new BookInfoRules(titleChain, authorChain, tagChain, introChain, coverChain, null, null, null);
    }
}
