/*
 * Configures parsing for one novel site by filling the rule fields inherited from BaseSite:
 * chapter-list selectors, a GET search request with result and next-page selectors, and
 * book-detail selectors. Category and rank rules are left unassigned. Each init method builds
 * SelectorChain objects step by step and hands them to a rule constructor whose result goes into
 * bookRules, searchRules or infoRules. The host, scheme, domain and base URL are fixed strings
 * that have to stay consistent with each other.
 */
package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.dataRaw.convert.HanMode;
import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.ChapterRules;
import com.norvarix.tigerreader.dataRaw.rule.RegexRule;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules;
import com.norvarix.tigerreader.dataRaw.rule.SelectorChain;
import java.util.HashMap;
import java.util.Map;

public class FtxsSiteConfig extends BaseSite {

    @Override
    protected String encodingOf(int charsetId) {
        // Ids 1 and 2 fall through to the same GBK branch. Every other id, including 0 and
        // negatives, returns big5, so encodingOf(2) gives GBK and encodingOf(7) gives big5.
        switch (charsetId) {
        case 1:
        case 2:
            return "GBK";
        default:
            return "big5";
        }
    }

    @Override
    protected void initBookRules() {
        // The name and URL chains below use the same a selector, so a chapter's title and address
        // come from one link element.
        SelectorChain chapters = new SelectorChain();
        chapters.addStep("div.read_page div.quanwen div.novel_list dd",
                0, true);

        SelectorChain chapName = new SelectorChain();
        chapName.addStep("a", 0, true);

        SelectorChain chapUrl = new SelectorChain();
        chapUrl.addStep("a", 0, true);

        bookRules = new ChapterRules(chapters, chapName, chapUrl,  true);
    }

    @Override
    protected void initSearchRules() {
        // These keys map to the site's field names. The body template below contains only the
        // keyword placeholder token and no search-type token.
        Map<String, String> params = new HashMap<>();
        params.put("PAM_VALUE_SEARCH_TYPE_NAME", "articlename");
        params.put("PAM_VALUE_SEARCH_TYPE_AUTHOR", "author");
        SelectorChain searchName = new SelectorChain();
        searchName.addStep("td a", 0, true);
        SelectorChain searchUrl = new SelectorChain();
        searchUrl.addStep("td a ", 0, true);
        SearchRules.ResultRules resultRules = new SearchRules.ResultRules(
                "div.main table tr", searchName, searchUrl);
        SelectorChain nextPageRule = new SelectorChain();
        nextPageRule.addStep("div.main div.articlepage div.pages div.pagelink a.next",
                0, true);

        // The query string asks for ie=gbk even though defaultEncoding returns big5, and the
        // results are given HanMode.HAN_SIMPLIFIED.
        searchRules = new SearchRules("http://www.ftxs.org/modules/article/search.php",
                "GET", "searchkey=<<<KEYWORD_PLACE_HOLDER>>>&ie=gbk&ct=2097152", params,
                resultRules, nextPageRule, null, true, HanMode.HAN_SIMPLIFIED);
    }

    @Override
    protected void initListRules() {
    }

    @Override
    protected void initRankRules() {
    }

    @Override
    protected void initInfoRules() {
        SelectorChain title = new SelectorChain();
        title.addStep("div.main div.xiaoshuo_txt div.novel_info_txt div.con_txt div.info h1 a",
                0, true);

        SelectorChain author = new SelectorChain();
        author.addStep("div.main div.xiaoshuo_txt div.novel_info_txt div.con_txt div.info p.author a",
                0, true);

        SelectorChain updateTime = new SelectorChain();
        updateTime.addStep("div.main div.xiaoshuo_txt div.novel_info_txt div.con_txt div.info div.r_tools a#diralinks",
                0, true);

        SelectorChain intro = new SelectorChain();
        intro.addStep("div.main div.xiaoshuo_txt div.novel_info_txt div.con_txt div.info div.r_cons",
                0, true);

        SelectorChain imageUrl = new SelectorChain();
        imageUrl.addStep("div.main div.xiaoshuo_txt div.novel_info_txt div.con_txt div.con_limg img",
                0, true);

        SelectorChain recentChapter = new SelectorChain();
        recentChapter.addStep("div.main div.xiaoshuo_txt div.novel_info_txt div.con_txt div.info div.lastrecord",
                0, true);
        // The lookbehind starts right after an opening parenthesis and runs until the next
        // parenthesis, so text like "Update (Chapter 12)" yields "Chapter 12".
        recentChapter.setRegexRule(new RegexRule("(?<=[(])[^()]*", 0));

        infoRules = new BookInfoRules(title, author, updateTime, intro, imageUrl,
                recentChapter, null, null);
    }

    @Override
    protected String hostName() {
        return "www.ftxs.org";
    }

    @Override
    protected String scheme() {
        return "http://";
    }

    @Override
    protected String domain() {
        return "ftxs.org";
    }

    @Override
    protected String baseUrl() {
        return "http://www.ftxs.org/";
    }

    @Override
    protected String defaultEncoding() {
        return "big5";
    }

}
