package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.ChapterRules;
import com.norvarix.tigerreader.dataRaw.rule.ListPageRules;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules;
import com.norvarix.tigerreader.fetch.filter.rule.holder.FilterHolder;

/**
 * Configuration exposed by one reading site: its addresses, its charset and the rule sets used to
 * parse the table of contents, search results, category and ranking lists, and book details.
 */
public interface SiteSpec {
    /**
     * 站点名
     * @return 站点名
     */
    String getName();

    /**
     * 站点协议类型
     * @return http类型
     */
    String getScheme();

    /**
     * 主机名前缀
     * @return 如"www."
     */
    String getHostPrefix();

    /**
     * 站点域名
     * @return 不带前缀的域名
     */
    String getDomain();

    /**
     * 站点基本url
     * @return 站点baseUri的字符串
     */
    String getBaseUrl();

    /**
     * 章节的解析过程,该方法只规定解析过程。
     *
     * @return ChapterRules
     */
    ChapterRules getTocRules();

    /**
     * 站内查询规则
     * @return SearchRules
     */
    SearchRules getSearchRules();

    /**
     * 站内分类查询规则
     * @return ListPageRules
     */
    public ListPageRules getCategoryRules();

    /**
     * 站内排行榜查询规则
     * @return ListPageRules
     */
    public ListPageRules getRankRules();

    /**
     * 书籍信息查询规则
     */
    public BookInfoRules getDetailRules();

    /**
     * 字符编码
     * @param params 首个参数为Integer时按其选择编码
     * @return 字符编码名
     */
    String getCharsetName(Object... params);

    /**
     * The filter that cleans chapter text.
     */
    FilterHolder getContentFilter();
}
