package com.norvarix.tigerreader.dataRaw.rule;

import java.util.Map;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import com.norvarix.tigerreader.dataRaw.convert.HanMode;

/**
 * Request and result rules for a site search. A new instance always starts enabled, and the
 * next-page rule stays null until it is set.
 */
public class SearchRules {
    private String url;
    private String method;
    private Map<String, String> headers;
    private String queryTemplate;
    private ResultRules listRule;
    private SelectorChain pageRule;
    /**
     * This is separate from pageRule, and null here means it was never configured.
     */
    private SelectorChain nextPageRule = null;
    private String referer;
    private boolean secure;
    private boolean enabled;
    private HanMode hanMode;

    public SearchRules(String url,
                       String method,
                       String queryTemplate,
                       Map<String, String> headers,
                       ResultRules listRule,
                       SelectorChain pageRule,
                       String referer,
                       boolean secure,
                       HanMode hanMode) {
        this.url = url;
        this.method = method;
        this.queryTemplate = queryTemplate;
        this.headers = headers;
        this.listRule = listRule;
        this.pageRule = pageRule;
        this.referer = referer;
        this.secure = secure;
        this.enabled = true;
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

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The selector is a plain CSS query for each result. The title and URL chains then run inside
     * each selected result element.
     */
    public static class ResultRules {
        private String selector;
        private SelectorChain titleRule;
        private SelectorChain urlRule;

        public ResultRules(String selector,
                           SelectorChain titleRule,
                           SelectorChain urlRule) {
            this.selector = selector;
            this.titleRule = titleRule;
            this.urlRule = urlRule;
        }
    }

    /**
     * Throws if listRule was passed as null.
     */
    public Elements selectList(Element root) {
        return root.select(listRule.selector);
    }

    /**
     * Returns null when any step of the title chain finds nothing.
     */
    public Element selectTitle(Element element) {
        return listRule.titleRule.selectOne(element);
    }

    public Element selectUrl(Element element) {
        return listRule.urlRule.selectOne(element);
    }

    public SelectorChain getNextPageRule() {
        return nextPageRule;
    }

    public void setNextPageRule(SelectorChain nextPageRule) {
        this.nextPageRule = nextPageRule;
    }

    public SelectorChain getPageRule() {
        return pageRule;
    }

    public String getReferer() {
        return referer;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public HanMode getHanMode() {
        return hanMode;
    }
}
