/*
 * Configures scraping of one gb2312-encoded novel site through BaseSite's rule fields. The chapter
 * list, two category listings and the book info page get SelectorChains, while search and ranking
 * are set to null. The remaining overrides return fixed host, scheme, domain, base URL and
 * encoding strings.
 */
package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.ChapterRules;
import com.norvarix.tigerreader.dataRaw.rule.ListPageRules;
import com.norvarix.tigerreader.dataRaw.rule.SelectorChain;

import java.util.HashMap;
import java.util.Map;

public class WakBookConfig extends BaseSite {
    /**
     * charsetId is ignored and the value matches defaultEncoding.
     */
    @Override
    protected String encodingOf(int charsetId) {
        return "gb2312";
    }

    @Override
    protected void initBookRules() {

        SelectorChain listRulesChain = new SelectorChain();
        listRulesChain.addStep("div.Border1000BgFFF div.BookDirConLeft ul.Re_list4 li#DivBx", 0, true);

        SelectorChain nameRulesChain = new SelectorChain();
        nameRulesChain.addStep("a", 0, true);

        SelectorChain urlRulesChain = new SelectorChain();
        urlRulesChain.addStep("a", 0, true);

        // Passes true as the last ChapterRules argument, as ShuShu8Config does.
        bookRules = new ChapterRules(listRulesChain, nameRulesChain, urlRulesChain, true);
    }

    @Override
    protected void initSearchRules() {

        // Set to null rather than left unassigned, so any earlier value in searchRules is cleared
        // and the site has no search rules.
        searchRules = null;
    }

    @Override
    protected void initListRules() {

        Map<String, String> categoryUrlMap = new HashMap<>();
        // Only two category keys are mapped, so a lookup with any other category key gets null
        // from this map.
        categoryUrlMap.put("CATEGORY_SORT_DETECTIVE", "http://www.wakbook.com/Catalogue/1b53/");//侦探推理
        categoryUrlMap.put("CATEGORY_SORT_TERROR_THRILLER", "http://www.wakbook.com/Catalogue/1b54/");//恐怖惊悚

        SelectorChain listItemsChain = new SelectorChain();
        listItemsChain.addStep("div.mainBoxDirList ul.Re_list1 > li", 0, true);

        SelectorChain titleChain = new SelectorChain();
        titleChain.addStep("span > a", 0, true);

        SelectorChain authorChain = new SelectorChain();
        // Same selector as the title chain, so author and title come from the same link.
        authorChain.addStep("span > a", 0, true);

        SelectorChain nextPageChain = new SelectorChain();
        // This next-page step passes 0 and false, while the ones in UuKanShuConfig pass 1 and
        // false.
        nextPageChain.addStep("div.mainBoxDirList div#NextPageBC > a", 0, false);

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

        // Ranking is likewise turned off with an explicit null.
        rankRules = null;
    }

    @Override
    protected void initInfoRules() {

        SelectorChain titleRulesChain = new SelectorChain();
        titleRulesChain.addStep("div.BookDirInt > div#DelHeading1 > h1", 0, true);

        SelectorChain authorRulesChain = new SelectorChain();
        authorRulesChain.addStep("div.BookDirInt > ul.Re_list3 > li > a", 0, true);

        SelectorChain introRulesChain = new SelectorChain();
        introRulesChain.addStep("div.BookDirInt > div#DivTBxx", 0, true);


        SelectorChain coverRulesChain = new SelectorChain();
        // The cover selector starts from the outer bordered container, not from div.BookDirInt
        // like the other info chains.
        coverRulesChain.addStep("div.Border1000BgFFF div#Floatleft > img", 0, true);

        // The chapter list, update time, status and word count slots are null. Only title, author,
        // intro and cover are read.
        infoRules = new BookInfoRules(
                titleRulesChain,
                authorRulesChain,
                null,
                introRulesChain,
                coverRulesChain,
                null,
                null,
                null
        );
    }

    @Override
    protected String hostName() {
        return "www.wakbook.com";
    }

    @Override
    protected String scheme() {
        return "http://";
    }

    @Override
    protected String domain() {
        return "wakbook.com";
    }

    @Override
    protected String baseUrl() {
        return "http://www.wakbook.com/";
    }

    @Override
    protected String defaultEncoding() {
        return "gb2312";
    }
}
