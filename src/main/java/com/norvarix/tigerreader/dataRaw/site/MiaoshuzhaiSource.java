/*
 * Configures one GBK novel site by filling rule fields inherited from BaseSite. Each init method
 * builds SelectorChain objects, chains of CSS selector steps that each carry an element index, and
 * wraps them in a rules object stored in bookRules, listPageRules, infoRules or contentFilter.
 * initSearchRules and initRankRules assign nothing, so this class gives those features no rules.
 * The remaining overrides return fixed host, scheme, domain, base URL and charset strings.
 */
package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.ChapterRules;
import com.norvarix.tigerreader.dataRaw.rule.ListPageRules;
import com.norvarix.tigerreader.dataRaw.rule.RegexRule;
import com.norvarix.tigerreader.dataRaw.rule.SelectorChain;
import com.norvarix.tigerreader.fetch.filter.rule.holder.FilterHolderFactory;
import com.norvarix.tigerreader.fetch.filter.rule.text.TextFilters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiaoshuzhaiSource extends BaseSite{

	@Override
	protected String encodingOf(int charsetId) {
		return "GBK";
	}

	@Override
	protected void initBookRules() {
		// Each li under the chapter title list is one chapter. The name and url chains below run
		// relative to that li, and both read its first anchor.
		SelectorChain chapterList = new SelectorChain();
		chapterList.addStep("div.book_news > div.book_news_style > div.article_texttitleb > ul > li", 0, true);
		
		SelectorChain name = new SelectorChain();
		name.addStep("a",0,true);
		
		SelectorChain url = new SelectorChain();
		url.addStep("a",0,true);
		bookRules = new ChapterRules(chapterList, name, url, true);
	}

	@Override
	protected void initSearchRules() {
	}

	@Override
	protected void initListRules() {
		// Only one category key has a URL, so a lookup for any other category key finds no entry
		// in this map.
		Map<String, String> listUrlMap = new HashMap<>();
		listUrlMap.put("CATEGORY_SORT_ROMANTIC", "http://www.miaoshuzhai.com/nvsheng.html");

		SelectorChain list = new SelectorChain();
		list.addStep("div.book_news > div.book_news_style > div.book_news_style_form", 0, true);

		SelectorChain name = new SelectorChain();
		name.addStep("div.book_news_style_text > h2 > a", 0, true);

		SelectorChain url = new SelectorChain();
		url.addStep("div.book_news_style_text > h2 > a", 0, true);

		SelectorChain nextPage = new SelectorChain();
		nextPage.addStep("div.book_listpage > div.pagelink > a.next", 0, true);
		
		listPageRules = new ListPageRules(listUrlMap, list, name, url, nextPage);
		
		// This must follow the ListPageRules construction, because the setter is called on the
		// object that construction assigns.
		SelectorChain cover = new SelectorChain();
		cover.addStep("div.book_news_style_img > a > img", 0, true);
		listPageRules.setCoverRule(cover);
	}

	@Override
	protected void initRankRules() {

	}

	@Override
	protected void initInfoRules() {
		SelectorChain name = new SelectorChain();
		name.addStep("div.book_news > div.book_news_style > div.book_news_style_form1 > div.book_news_style_text2 > h1", 0, true);
		
		SelectorChain author = new SelectorChain();
		author.addStep("div.book_news > div.book_news_style > div.book_news_style_form1 > div.book_news_style_text2 > h2", 0, true);
		// The lookbehind keeps the text after a half-width or full-width colon, up to the next
		// colon. For example, a heading "Author：X" yields "X".
		author.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));
		
		// This site has no chapter-list rule, so BookInfoRules gets null in that slot.
		SelectorChain chapterList = null;
		
		SelectorChain intro = new SelectorChain();
		intro.addStep("div.book_news > div.book_news_style > div.msgarea > p", 0, true);
		
		SelectorChain cover = new SelectorChain();
		cover.addStep("div#detail-box div.ui_bg6 > div.box_intro > div.pic > img", 0, true);
		
		SelectorChain category = new SelectorChain();
		// Category and status read different p elements of the same text block: category takes
		// index 2 and status takes index 1.
		category.addStep("div.book_news > div.book_news_style > div.book_news_style_form1 > div.book_news_style_text2 > p", 2, true);
		category.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));
		
		SelectorChain status = new SelectorChain();
		status.addStep("div.book_news > div.book_news_style > div.book_news_style_form1 > div.book_news_style_text2 > p", 1, false);
		status.setRegexRule(new RegexRule("(?<=[:：])[^:：]*", 0));
		
		SelectorChain lastChapterName = new SelectorChain();
		lastChapterName.addStep("div#detail-box div.ui_bg6 > div.box_intro > div.box_info > table > tbody > tr", 0, false);
		
		infoRules = new BookInfoRules(name, author, chapterList, intro, cover, category, status, lastChapterName);
		
	}

	@Override
	protected String hostName() {
		return "www.miaoshuzhai.com";
	}

	@Override
	protected String scheme() {
		return "http://";
	}

	@Override
	protected String domain() {
		return "miaoshuzhai.com";
	}

	@Override
	protected String baseUrl() {
		return "http://www.miaoshuzhai.com/";
	}

	@Override
	protected String defaultEncoding() {
		return "GBK";
	}

	@Override
	protected void initContentFilter() {
		List<String> replaceRules = new ArrayList<>();
		// The pattern matches the literal prefix plus any run of newlines or enumeration commas
		// after it. The line breaks that follow the prefix are therefore replaced in chapter text
		// along with it.
		replaceRules.add("小说邻居：[\n、]*");
		contentFilter = FilterHolderFactory.create(TextFilters.createReplacing(replaceRules));
		
	}
}
