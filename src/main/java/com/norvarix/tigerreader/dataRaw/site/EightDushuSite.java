/*
 * Configures BaseSite for one novel site: fixed host strings, GBK by default, and CSS selector
 * chains for its chapter list, search results, category lists and book detail page. Each init hook
 * builds its chains and stores them in the matching BaseSite field while the BaseSite constructor
 * runs.
 */
package com.norvarix.tigerreader.dataRaw.site;

import java.util.HashMap;
import java.util.Map;

import com.norvarix.tigerreader.dataRaw.convert.HanMode;
import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.ChapterRules;
import com.norvarix.tigerreader.dataRaw.rule.ListPageRules;
import com.norvarix.tigerreader.dataRaw.rule.RegexRule;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules.ResultRules;
import com.norvarix.tigerreader.dataRaw.rule.SelectorChain;

public class EightDushuSite extends BaseSite {

    @Override
    protected String hostName() {
        return "www.88dushu.com";
    }

    @Override
    protected String scheme() {
        // The scheme string includes the :// separator.
        return "http://";
    }

    @Override
    protected String domain() {
        return "8dushu.com";
    }

    @Override
    protected String baseUrl() {
        return "http://www.8dushu.com";
    }

    @Override
    protected String defaultEncoding() {
        return "GBK";
    }

    @Override
    protected void initBookRules() {
        SelectorChain listRule = new SelectorChain();
        // Each li under div.mulu is one chapter entry. The name and link chains below both read
        // its first anchor.
        listRule.addStep("div.mulu > ul > li", 0, true);

        SelectorChain nameRule = new SelectorChain();
        nameRule.addStep("a", 0, true);

        SelectorChain urlRule = new SelectorChain();
        urlRule.addStep("a", 0, true);

        // The last argument sets the reversed flag.
        bookRules = new ChapterRules(listRule,
                nameRule,
                urlRule,
                true);
    }

    @Override
    protected void initSearchRules() {
        Map<String, String> searchTypes = new HashMap<>();
        SelectorChain selectorTitle = new SelectorChain();
        // Title and link both read the first matching anchor inside each result item.
        selectorTitle.addStep("div.result-game-item-detail > h3 > a", 0, true);

        SelectorChain selectorUrl = new SelectorChain();
        selectorUrl.addStep("div.result-game-item-detail > h3 > a", 0, true);

        // Each div.result-game-item under the results list is one search result.
        ResultRules listRule = new ResultRules(
                "div#container > div#center > div#results > div.result-list > div.result-game-item",
                selectorTitle,
                selectorUrl);

        SelectorChain pageRule = new SelectorChain();
        // The first next-page anchor in the search footer.
        pageRule.addStep("div#footer > div#pageFooter > a.pager-next-foot", 0, true);

        // Uses an empty search-type map, no referer, a URL-encoded keyword and simplified-script
        // conversion.
        searchRules = new SearchRules(
                "http://zn.8dushu.com/cse/search",
                "GET",
                "q=<<<KEYWORD_PLACE_HOLDER>>>&s=SEARCH_ENGINE_ID_PLACEHOLDER&entry=1&ie=gbk",
                searchTypes,
                listRule,
                pageRule,
                null,
                true,
                HanMode.HAN_SIMPLIFIED);
    }

    @Override
    protected void initListRules() {
        Map<String, String> params = new HashMap<>();
        // Each key maps to a category list URL for getParam lookups.
        params.put("CATEGORY_SORT_HISTORY_TIME_TRAVEL", "http://www.8dushu.com/sort4/1/");
        params.put("CATEGORY_SORT_ROMANTIC", "http://www.8dushu.com/sort9/1/");

        SelectorChain items = new SelectorChain();
        // Each li in the book list is one book entry, and the following chains run inside it.
        items.addStep("div.booklist > ul > li", 0, true);

        SelectorChain name = new SelectorChain();
        name.addStep("span.sm > a", 0, true);

        // Uses the same selector as the name chain, so both read the first span.sm anchor.
        SelectorChain author = new SelectorChain();
        author.addStep("span.sm > a", 0, true);

        SelectorChain nextPage = new SelectorChain();
        nextPage.addStep("div.booklist > div.pagelink > a.next", 0, true);

        // ListPageRules takes its chains in the order items, link, title, nextPage, so name fills
        // the link slot and author fills the title slot.
        listPageRules = new ListPageRules(params,
                items,
                name,
                author,
                nextPage);
    }

    @Override
    protected void initRankRules() {
        // This site defines no rank rules, so getRankRules returns null.
        rankRules = null;
    }

    @Override
    protected void initInfoRules() {
        SelectorChain title = new SelectorChain();
        // Title is the first h1 under div.jieshao > div.rt.
        title.addStep("div.jieshao > div.rt > h1", 0, true);

        SelectorChain author = new SelectorChain();
        author.addStep("div.jieshao > div.rt > div.msg > em", 0, true);
        // The regex returns the first run of text after an ASCII or full-width colon, up to the
        // next colon. For example, "Author:Sam" gives "Sam", while text with no colon comes back
        // whole.
        author.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));

        SelectorChain intro = new SelectorChain();
        intro.addStep("div.jieshao > div.rt > div.intro", 0, true);

        SelectorChain coverImage = new SelectorChain();
        // Selects the first img element in the lf block. The element is returned, not its URL.
        coverImage.addStep("div.jieshao > div.lf > img", 0, true);

        // This chain is passed in the update-time position of BookInfoRules.
        SelectorChain category = new SelectorChain();
        // Index 2 counted from the start picks the third matching em. The status chain below uses
        // index 1, the second em.
        category.addStep("div.jieshao > div.rt > div.msg > em", 2, true);
        category.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));

        SelectorChain status = new SelectorChain();
        status.addStep("div.jieshao > div.rt > div.msg > em", 1, true);
        status.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));

        // The chapter list and word count rules are null, so callers must handle missing chains.
        infoRules = new BookInfoRules(
                title,
                author,
                null,
                intro,
                coverImage,
                category,
                status,
                null
        );
    }

    @Override
    protected String encodingOf(int charsetId) {
        String charset;
        switch (charsetId) {
            case 2:
                charset = "UTF-8";
                break;

            default:
                charset = "GBK";
                break;
        }
        return charset;
    }
}
