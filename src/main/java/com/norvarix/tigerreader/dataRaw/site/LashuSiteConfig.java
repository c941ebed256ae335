/*
 * Configures parsing for a GBK site by filling the rule fields inherited from BaseSite with
 * SelectorChain-based chapter, category-listing and book-detail rules. Search and rank rules are
 * left unassigned. encodingOf ignores its argument, so every charset id yields GBK, the same as
 * defaultEncoding. Several detail fields are read from rows of one info table: each chain first
 * picks a row and then a cell within it.
 */
package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.ChapterRules;
import com.norvarix.tigerreader.dataRaw.rule.ListPageRules;
import com.norvarix.tigerreader.dataRaw.rule.SelectorChain;
import java.util.HashMap;
import java.util.Map;

public class LashuSiteConfig extends BaseSite {
    @Override
    protected String encodingOf(int charsetId) { return "GBK"; }

    @Override
    protected void initBookRules() {
        SelectorChain chapters = new SelectorChain();
        // The name and URL chains share the a selector, so each chapter's title and link come from
        // the same element.
        chapters.addStep("div#m div.infoleft div.mulu ul li",
                0, true);

        SelectorChain chapName = new SelectorChain();
        chapName.addStep("a", 0, true);

        SelectorChain chapUrl = new SelectorChain();
        chapUrl.addStep("a", 0, true);

        bookRules = new ChapterRules(chapters, chapName, chapUrl, true);
    }

    @Override
    protected void initSearchRules() { }

    @Override
    protected void initListRules() {
        Map<String, String> categoryMap = new HashMap<>();
        // Each URL points at page 1.html of its category listing.
        categoryMap.put("CATEGORY_SORT_DAN_MEI", "http://www.lashu8.com/class6/1.html");
        categoryMap.put("CATEGORY_SORT_ROMANTIC", "http://www.lashu8.com/class2/1.html");
        categoryMap.put("CATEGORY_SORT_CHUAN_YUE_F", "http://www.lashu8.com/class4/1.html");


        SelectorChain itemList = new SelectorChain();

        itemList.addStep("div#m div.listleft div.listbody table", 0, true);

        SelectorChain itemNameRule = new SelectorChain();
        // These steps are identical to those of itemAuthorRule below, so both chains resolve to
        // the same h4 link.
        itemNameRule.addStep("td", 1, true);
        itemNameRule.addStep("h4 a", 0, true);

        SelectorChain itemAuthorRule = new SelectorChain();
        itemAuthorRule.addStep("td", 1, true);
        itemAuthorRule.addStep("h4 a", 0, true);


        SelectorChain nextPageRule = new SelectorChain();
        // This is the only step in this file built with false as its final argument.
        nextPageRule.addStep("div#m div.listleft div.listbody div.pages a", 1, false);

        listPageRules = new ListPageRules(categoryMap, itemList, itemNameRule,
                itemAuthorRule, nextPageRule);
    }

    @Override
    protected void initRankRules() { }

    @Override
    protected void initInfoRules() {
        SelectorChain nameRule = new SelectorChain();
        nameRule.addStep("div#m div.infoleft div.ilbox h1", 0, true);

        SelectorChain authorRule = new SelectorChain();
        // The author, category, status and recent-chapter chains all start from the same
        // info-table row selector and differ only in the numbers passed. A change to the table
        // layout needs all four updated together.
        authorRule.addStep("div#m div.infoleft div.ilbox div.infotable tr",
                1, true);
        authorRule.addStep("td a", 0, true);

        SelectorChain introRule = new SelectorChain();
        introRule.addStep("div#m div.infoleft div.ilbox div.summ", 0, true);

        SelectorChain coverRule = new SelectorChain();
        coverRule.addStep("div#m div.infoleft div.ilbox div.infotable tr td img",
                0, true);

        SelectorChain categoryRule = new SelectorChain();
        categoryRule.addStep("div#m div.infoleft div.ilbox div.infotable tr",
                3, true);
        categoryRule.addStep("td", 3, true);

        SelectorChain statusRule = new SelectorChain();
        statusRule.addStep("div#m div.infoleft div.ilbox div.infotable tr",
                0, true);
        statusRule.addStep("td", 4, true);
        // Status adds a third step down to the b element inside the chosen cell.
        statusRule.addStep("b", 0, true);

        SelectorChain recentChapterRule = new SelectorChain();
        recentChapterRule.addStep("div#m div.infoleft div.ilbox div.infotable tr",
                2, true);
        recentChapterRule.addStep("td", 1, true);

        infoRules = new BookInfoRules(nameRule, authorRule, null, introRule,
                coverRule, categoryRule, statusRule, recentChapterRule);
    }


    @Override
    protected String hostName() {
        return "www.lashu8.com";
    }

    @Override
    protected String scheme() {
        return "http://";
    }

    @Override
    protected String domain() {
        return "lashu8.com";
    }

    @Override
    protected String baseUrl() {
        return "http://www.lashu8.com/";
    }

    @Override
    protected String defaultEncoding() {
        return "GBK";
    }
}
