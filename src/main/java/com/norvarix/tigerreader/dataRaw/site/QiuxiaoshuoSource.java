/*
 * Configures one GBK novel site with rules for chapter lists, GET search, two category lists, one
 * ranking list and book details. It sets no content filter. Search passes null for its next-page
 * rule and pins pn=0 in the query. Each init method builds SelectorChain steps into a rules object
 * on a BaseSite field. The remaining overrides return fixed host, scheme, domain, base URL and
 * charset.
 */
package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.dataRaw.convert.HanMode;
import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.ChapterRules;
import com.norvarix.tigerreader.dataRaw.rule.ListPageRules;
import com.norvarix.tigerreader.dataRaw.rule.RegexRule;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules.ResultRules;
import com.norvarix.tigerreader.dataRaw.rule.SelectorChain;
import java.util.HashMap;
import java.util.Map;

public class QiuxiaoshuoSource extends BaseSite {

	@Override
	protected String encodingOf(int charsetId) {
		return "GBK";
	}
	
	
	@Override
	protected void initBookRules() {
		SelectorChain chapterList = new SelectorChain();
		// Each li of the chapters-list ul is one chapter. Name and url both read the first anchor
		// inside it.
		chapterList.addStep("div.container article.panel div.panel-body ul#chapters-list li", 0, true);
		
		SelectorChain name = new SelectorChain();
		name.addStep("a",0,true);
		
		SelectorChain url = new SelectorChain();
		url.addStep("a",0,true);
		bookRules = new ChapterRules(chapterList, name, url, true);
	}

	@Override
	protected void initSearchRules() {
		Map<String, String> paramKeyMap = new HashMap<>();
		paramKeyMap.put("PAM_VALUE_SEARCH_TYPE_NAME", "articlename");
		paramKeyMap.put("PAM_VALUE_SEARCH_TYPE_AUTHOR", "author");

		SelectorChain name = new SelectorChain();
		name.addStep("div.col-xs-3 a", 0, true);

		SelectorChain url = new SelectorChain();
		url.addStep("div.col-xs-3 a", 0, true);

		// Each li of novel-list is one hit. Name and url take the first anchor in its div.col-xs-3
		// column.
		ResultRules resultRules = new ResultRules("div#novel-list > ul li", name, url);

		SelectorChain nextResultPage = null;

		// The query template has only a keyword placeholder and fixes pn=0, so the search-type
		// values in paramKeyMap have no slot in it.
		searchRules = new SearchRules("http://www.qiuxiaoshuo.com/search.htm", "GET",
				"keyword=<<<KEYWORD_PLACE_HOLDER>>>&pn=0", paramKeyMap,
				resultRules, nextResultPage, null, false, HanMode.HAN_SIMPLIFIED);
	}

	@Override
	protected void initListRules() {
		Map<String, String> listUrlMap = new HashMap<>();
		listUrlMap.put("CATEGORY_SORT_CHINESE_FANTASY", "http://www.qiuxiaoshuo.com/xuanhuanxiaoshuo/");
		listUrlMap.put("CATEGORY_SORT_CITY_LOVE", "http://www.qiuxiaoshuo.com/dushixiaoshuo/");

		SelectorChain list = new SelectorChain();
		list.addStep("div.container section.panel div#novel-list ul li", 0, true);

		SelectorChain name = new SelectorChain();
		// The first step picks the second div inside each list item (index 1), and the second step
		// picks that div's first anchor. The url chain follows the same path.
		name.addStep("div" ,1, true);
		name.addStep("a", 0, true);
		
		SelectorChain url = new SelectorChain();
		url.addStep("div" ,1, true);
		url.addStep("a", 0, true);

		SelectorChain nextPage = new SelectorChain();
		// Starts from the first li that matches the list selector, then looks for the listMore
		// link inside it.
		nextPage.addStep("div.container section.panel div#novel-list ul li", 0, false);
		nextPage.addStep("div.listMore ul li a", 0, false);

		listPageRules = new ListPageRules(listUrlMap, list, name, url, nextPage);
	}

	@Override
	protected void initRankRules() {
		Map<String, String> rankUrlMap = new HashMap<>();
		rankUrlMap.put("RANK_TYPE_ALL_VISIT", "http://www.qiuxiaoshuo.com/top/allvisit_1.htm");

		SelectorChain list = new SelectorChain();
		// The ranking page uses a section.list layout rather than the panel used by the category
		// lists. These chains therefore share no selectors with initListRules.
		list.addStep("section.list > div.list_l > ul > li", 0, true);

		SelectorChain name = new SelectorChain();
		name.addStep("div.title > h3 > a", 0, true);
		
		SelectorChain url = new SelectorChain();
		url.addStep("div.title > h3 > a", 0, true);

		SelectorChain nextPage = new SelectorChain();
		nextPage.addStep("section.list > div.list_l > div.pagelink > a.next", 0, true);

		rankRules = new ListPageRules(rankUrlMap, list, name, url, nextPage);
		
	}


	@Override
	protected void initInfoRules() {
		SelectorChain name = new SelectorChain();
		name.addStep("article div.panel-body ul.list-group li h1", 0, true);

		SelectorChain author = new SelectorChain();
		author.addStep("article div.panel-body ul.list-group li h1 small", 0, true);
		author.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));

		SelectorChain chapterList = new SelectorChain();
		// On the info page, chapterList targets the anchors in the panel's list group. This is
		// separate from the full chapter-list chain in initBookRules.
		chapterList.addStep("article div.panel-body div.panel ul.list-group li a", 0, false);

		SelectorChain intro = new SelectorChain();
		intro.addStep("article div.panel-body div.panel div.panel-body p#shot", 0, true);

		SelectorChain cover = new SelectorChain();
		cover.addStep("article div.panel-body div.col-xs-2 img", 0, true);

		SelectorChain updateTime = new SelectorChain();
		// Update time is the fourth li (index 3) of the info list group. The regex keeps the text
		// after its colon, so "Update：X" gives "X".
		updateTime.addStep("article div.panel-body div.col-xs-8 ul.list-group li", 3, true);
		updateTime.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));

		// BookInfoRules receives null for both status and wordCount.
		SelectorChain status = null;
		SelectorChain wordCount = null;
		
		infoRules = new BookInfoRules(name, author, chapterList, intro, cover, updateTime, status, wordCount);
		
	}


	@Override
	protected String hostName() {
		return "www.qiuxiaoshuo.com";
	}


	@Override
	protected String scheme() {
		return "http://";
	}


	@Override
	protected String domain() {
		return "qiuxiaoshuo.com";
	}


	@Override
	protected String baseUrl() {
		return "http://www.qiuxiaoshuo.com/";
	}


	@Override
	protected String defaultEncoding() {
		return "GBK";
	}
}
