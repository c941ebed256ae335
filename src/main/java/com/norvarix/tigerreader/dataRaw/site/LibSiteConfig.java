/*
 * Configures a UTF-8 site that supplies only search and book-detail rules; the chapter, category
 * and rank init methods assign nothing. encodingOf returns UTF-8 for any charset id. Search sends
 * a GET query with one fixed extra parameter and reads each result's name and URL from the same h2
 * link. Detail fields come from children of the book_info block.
 */
package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.RegexRule;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules;
import com.norvarix.tigerreader.dataRaw.rule.SelectorChain;
import java.util.HashMap;
import java.util.Map;

public class LibSiteConfig extends BaseSite {

    @Override
    protected String encodingOf(int charsetId) {
        return "UTF-8";
    }

    @Override
    protected void initBookRules() {
    }

    @Override
    protected void initSearchRules() {
        Map<String, String> params = new HashMap<>();
        params.put("PAM_VALUE_SEARCH_TYPE_NAME", "articlename");
        params.put("PAM_VALUE_SEARCH_TYPE_AUTHOR", "author");
        SelectorChain searchName = new SelectorChain();
        searchName.addStep("h2 a", 0, true);
        SelectorChain searchUrl = new SelectorChain();
        searchUrl.addStep("h2 a ", 0, true);
        SearchRules.ResultRules resultRules = new SearchRules.ResultRules(
                "div#right ul li", searchName, searchUrl);
        SelectorChain nextPageRule = new SelectorChain();
        // Pagination takes two steps, first the page div directly under the right column and then
        // an a selector, both with false as the final argument.
        nextPageRule.addStep("div#right > div.page", 0, false);
        nextPageRule.addStep("a", 1, false);

        // Unlike the GBK configs, this passes false and a null HanMode. It also passes the book
        // path URL where the other GET config passes null.
        searchRules = new SearchRules("http://www.99lib.net/book/search.php",
                "GET", "q=<<<KEYWORD_PLACE_HOLDER>>>&type=站内&s=13139900387823019677", params,
                resultRules, nextPageRule, "http://www.99lib.net/book/", false, null);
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
        title.addStep("div#book_info > h2", 0, true);

        SelectorChain author = new SelectorChain();
        author.addStep("div#book_info > h4", 0, true);
        author.addStep("a", 0, true);
        // Keeps the text after an ASCII or full-width colon up to the next colon, so "Author:
        // name" yields " name", leading space included.
        author.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));

        SelectorChain intro = new SelectorChain();
        intro.addStep("div#book_info > div.intro p", 0, true);

        SelectorChain imageUrl = new SelectorChain();
        imageUrl.addStep("div#book_info > img", 0, true);

        infoRules = new BookInfoRules(title, author, null, intro, imageUrl,
                null, null, null);
    }

    @Override
    protected String hostName() {
        return "www.99lib.net";
    }

    @Override
    protected String scheme() {
        return "http://";
    }

    @Override
    protected String domain() {
        return "99lib.net";
    }

    @Override
    protected String baseUrl() {
        return "http://www.99lib.net/";
    }

    @Override
    protected String defaultEncoding() {
        return "UTF-8";
    }

}
