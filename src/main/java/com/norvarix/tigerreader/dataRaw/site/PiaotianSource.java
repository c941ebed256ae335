/*
 * Configures one GBK novel site with rules for all six groups built here: the chapter list of a
 * book page, a POST search form, five category lists, five ranking lists, book details and a
 * chapter text filter. Category and ranking pages share one table layout, so their list, name, url
 * and next-page chains are identical and differ only in the key-to-URL map. Book details are read
 * from nested tables by row and cell index, so several fields depend on the same row numbers. The
 * remaining overrides give fixed host, scheme, domain, base URL and charset.
 */
package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.ChapterRules;
import com.norvarix.tigerreader.dataRaw.rule.ListPageRules;
import com.norvarix.tigerreader.dataRaw.rule.RegexRule;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules.ResultRules;
import com.norvarix.tigerreader.dataRaw.rule.SelectorChain;
import com.norvarix.tigerreader.fetch.filter.rule.holder.FilterHolderFactory;
import com.norvarix.tigerreader.fetch.filter.rule.text.TextFilters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PiaotianSource extends BaseSite {

	@Override
	protected String encodingOf(int charsetId) {
		return "GBK";
	}

	@Override
	protected void initBookRules() {// rules for the chapter list in the book page
		SelectorChain list = new SelectorChain();
		list.addStep("div.mainbody > div.centent > ul > li", 0, true);

		SelectorChain name = new SelectorChain();
		name.addStep("a", 0, true);

		SelectorChain url = new SelectorChain();
		url.addStep("a", 0, true);

		bookRules = new ChapterRules(list, name, url, true);
	}

	@Override
	protected void initSearchRules() {
		// Maps the app's search-type keys to the values that fill the search-type placeholder in
		// the request body below.
		Map<String, String> paramKeyMap = new HashMap<>();
		paramKeyMap.put("PAM_VALUE_SEARCH_TYPE_NAME", "articlename");
		paramKeyMap.put("PAM_VALUE_SEARCH_TYPE_AUTHOR", "author");

		SelectorChain name = new SelectorChain();
		name.addStep("td a", 0, true);

		SelectorChain url = new SelectorChain();
		url.addStep("td a ", 0, true);

		// Each tr of the results grid is one hit. Name and url both take the first anchor inside
		// that row's cells.
		ResultRules resultRules = new ResultRules("div.main div#centerm div#content table.grid tr", name, url);

		SelectorChain nextResultPage = new SelectorChain();
		nextResultPage.addStep("div.main > div#centerm > div#content > div.pages > div#pagelink > a.next", 0, true);

		// The body template is form-encoded. The keyword and the mapped search-type value fill its
		// two placeholders, and the request goes to search.php as POST.
		searchRules = new SearchRules("http://www.piaotian.com/modules/article/search.php", "POST",
				"searchkey=<<<KEYWORD_PLACE_HOLDER>>>&searchtype=<<<PARAMETER_SEARCH_TYPE_PLACEHOLDER>>>", paramKeyMap,
				resultRules, nextResultPage, null, true, null);
	}

	@Override
	protected void initListRules() {
		Map<String, String> listUrlMap = new HashMap<>();
		// Each URL is the first page (1.html) of one category. Later pages are reached through the
		// nextPage chain.
		listUrlMap.put("CATEGORY_SORT_CHINESE_FANTASY", "http://www.piaotian.com/booksort1/0/1.html");
		listUrlMap.put("CATEGORY_SORT_WUXIA_XIUZHEN", "http://www.piaotian.com/booksort2/0/1.html");
		listUrlMap.put("CATEGORY_SORT_CITY_LOVE", "http://www.piaotian.com/booksort3/0/1.html");
		listUrlMap.put("CATEGORY_SORT_WAR_HISTORY", "http://www.piaotian.com/booksort4/0/1.html");
		listUrlMap.put("CATEGORY_NETWORK_GAMES", "http://www.piaotian.com/booksort5/0/1.html");

		SelectorChain list = new SelectorChain();
		list.addStep("div.main div#centerm div#content table.grid tr", 0, true);

		SelectorChain name = new SelectorChain();
		name.addStep("td a", 0, true);
		
		SelectorChain url = new SelectorChain();
		url.addStep("td a", 0, true);

		SelectorChain nextPage = new SelectorChain();
		nextPage.addStep("div.main > div#centerm > div#content > div.pages > div#pagelink > a.next", 0, true);

		listPageRules = new ListPageRules(listUrlMap, list, name, url, nextPage);
	}

	@Override
	protected void initRankRules() {
		Map<String, String> rankUrlMap = new HashMap<>();
		rankUrlMap.put("RANK_TYPE_ALL_VISIT", "http://www.piaotian.com/booktopallvisit/0/1.html");
		rankUrlMap.put("RANK_TYLE_ALL_RECOMMEND", "http://www.piaotian.com/booktopallvote/0/1.html");
		rankUrlMap.put("RANK_TYPE_ALL_SAVE", "http://www.piaotian.com/booktopgoodnum/0/1.html");
		rankUrlMap.put("RANK_TYPE_ALL_FINISHED", "http://www.piaotian.com/booktoptoptime/0/1.html");
		rankUrlMap.put("RANK_TYPE_MONTHLY", "http://www.piaotian.com/booktopmonthvisit/0/1.html");

		SelectorChain list = new SelectorChain();
		// This is the same table layout as the category lists, so these chains mirror
		// initListRules. A change to the site's list table must be made in both methods.
		list.addStep("div.main div#centerm div#content table.grid tr", 0, true);

		SelectorChain name = new SelectorChain();
		name.addStep("td a", 0, true);
		
		SelectorChain url = new SelectorChain();
		url.addStep("td a", 0, true);

		SelectorChain nextPage = new SelectorChain();
		nextPage.addStep("div.main > div#centerm > div#content > div.pages > div#pagelink > a.next", 0, true);

		rankRules = new ListPageRules(rankUrlMap, list, name, url, nextPage);
	}

	@Override
	protected void initInfoRules() {
		SelectorChain name = new SelectorChain();
		// The h1 title sits three tables deep. The chain relies on tbody elements being present in
		// the parsed tree at every level.
		name.addStep("div#content > table > tbody > tr > td > table > tbody > tr > td > table > tbody > tr > td > span > h1", 0, true);

		SelectorChain author = new SelectorChain();
		// The first step picks row 1 of the inner table and the second picks cell 1 of that row.
		// The regex then keeps the text after the colon, so "Author：X" gives "X".
		author.addStep("div#content > table > tbody > tr > td > table > tbody > tr", 1, true);
		author.addStep("td", 1, true);
		author.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));

		SelectorChain chapterList = new SelectorChain();
		// Chapter list, intro and cover all start from outer row index 3. A layout change there
		// moves all three.
		chapterList.addStep("div#content > table > tbody > tr", 3, true);
		// Inside outer row 3, the links in the nested table's cells are the chapter entries.
		chapterList.addStep("table > tbody > tr > td > a", 0, true);

		SelectorChain intro = new SelectorChain();
		intro.addStep("div#content > table > tbody > tr", 3, true);
		// Intro and cover both use cell 1 of the nested table in outer row 3. Intro then takes
		// that cell's div, and cover takes its linked image.
		intro.addStep("td > table > tbody > tr > td", 1, true);
		intro.addStep("div", 0, true);

		SelectorChain cover = new SelectorChain();
		cover.addStep("div#content > table > tbody > tr", 3, true);
		cover.addStep("td > table > tbody > tr > td", 1, true);
	    cover.addStep("a > img", 0, true);

		SelectorChain updateTime = new SelectorChain();
		// Update time and status read cells 0 and 1 of the same inner row, index 2.
		updateTime.addStep("div#content > table > tbody > tr > td > table > tbody > tr", 2, true);
		updateTime.addStep("td", 0, true);
		updateTime.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));

		SelectorChain status = new SelectorChain();
		status.addStep("div#content > table > tbody > tr > td > table > tbody > tr", 2, true);
		status.addStep("td", 1, true);
		status.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));

		SelectorChain wordCount = new SelectorChain();
		// Word count shares inner row 1 with author, reading cell 3 where author reads cell 1.
		wordCount.addStep("div#content > table > tbody > tr > td > table > tbody > tr", 1, true);
		wordCount.addStep("td", 3, true);
		wordCount.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));
		
		infoRules = new BookInfoRules(name, author, chapterList, intro, cover, updateTime, status, wordCount);
	}

	@Override
	public String hostName() {
		return "www.piaotian.net";
	}

	@Override
	public String scheme() {
		return "http://";
	}

	@Override
	public String domain() {
		return "piaotian.com";
	}

	@Override
	public String baseUrl() {
		return "http://www.piaotian.com/";
	}

	@Override
	public String defaultEncoding() {
		return "GBK";
	}

	
	@Override
	protected void initContentFilter() {
		List<String> replaceRules = new ArrayList<>();
		// Each pattern is a site notice with a character-class run where quote marks or newlines
		// may appear. The notice is still replaced when the page splits it across lines.
		replaceRules.add("重要声明：小说[“”\n]*所有的文字、目录、评论、图片等，均由网友发表或上传并维护或来自搜索引擎结果，属个人行为，与本站立场无关。");
		replaceRules.add("阅读更多小说最新章节请返回飘天文学网首页，[\n]*永久地址：www.piaotian.net");
		replaceRules.add("Copyright©2012-2013[\n]*Allrightsreserved");
		contentFilter = FilterHolderFactory.create(TextFilters.createReplacing(replaceRules));
		
	}

}
