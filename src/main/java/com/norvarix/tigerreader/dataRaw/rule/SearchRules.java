package com.norvarix.tigerreader.dataRaw.rule;

import java.util.Map;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import com.norvarix.tigerreader.dataRaw.convert.HanMode;

/**
 * Request and result rules for a site search. A new instance always sends its query as a query
 * string, and the cover rule stays null until it is set.
 */
public class SearchRules {
    private String url;
    private String method;
    private Map<String, String> searchTypes;
    private String queryTemplate;
    private ResultRules listRule;
    private SelectorChain pageRule;
    /**
     * Picks each result's cover image; null here means it was never configured.
     */
    private SelectorChain coverRule = null;
    private String referer;
    private boolean urlEncoded;
    private boolean queryString;
    private HanMode hanMode;

    public SearchRules(String url,
                       String method,
                       String queryTemplate,
                       Map<String, String> searchTypes,
                       ResultRules listRule,
                       SelectorChain pageRule,
                       String referer,
                       boolean urlEncoded,
                       HanMode hanMode) {
        this.url = url;
        this.method = method;
        this.queryTemplate = queryTemplate;
        this.searchTypes = searchTypes;
        this.listRule = listRule;
        this.pageRule = pageRule;
        this.referer = referer;
        this.urlEncoded = urlEncoded;
        this.queryString = true;
        this.hanMode = hanMode;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getQueryTemplate() {
        return queryTemplate;
    }

    public Map<String, String> getSearchTypes() {
        return searchTypes;
    }

    /**
     * The selector is a plain CSS query for each result. The link and title chains then run inside
     * each selected result element.
     */
    public static class ResultRules {
        private String selector;
        private SelectorChain linkRule;
        private SelectorChain titleRule;

        public ResultRules(String selector,
                           SelectorChain linkRule,
                           SelectorChain titleRule) {
            this.selector = selector;
            this.linkRule = linkRule;
            this.titleRule = titleRule;
        }
    }

    /**
     * Throws if listRule was passed as null.
     */
    public Elements selectList(Element root) {
        return root.select(listRule.selector);
    }

    /**
     * Returns null when any step of the link chain finds nothing.
     */
    public Element selectLink(Element element) {
        return listRule.linkRule.selectOne(element);
    }

    public Element selectTitle(Element element) {
        return listRule.titleRule.selectOne(element);
    }

    public SelectorChain getCoverRule() {
        return coverRule;
    }

    public void setCoverRule(SelectorChain coverRule) {
        this.coverRule = coverRule;
    }

    public SelectorChain getPageRule() {
        return pageRule;
    }

    public String getReferer() {
        return referer;
    }

    public boolean isUrlEncoded() {
        return urlEncoded;
    }

    public boolean isQueryString() {
        return queryString;
    }

    public void setQueryString(boolean queryString) {
        this.queryString = queryString;
    }

    public HanMode getHanMode() {
        return hanMode;
    }
}
