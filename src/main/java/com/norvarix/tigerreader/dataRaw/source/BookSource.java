/*
 * Declares what one book site must offer the fetch tasks: refreshing a book, search with follow-up
 * pages, a book's chapter list, chapter text, and category and rank listings.
 */
package com.norvarix.tigerreader.dataRaw.source;

import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.dataRaw.RawChapter;
import com.norvarix.tigerreader.dataRaw.model.BookListPage;
import com.norvarix.tigerreader.dataRaw.model.RankPage;
import com.norvarix.tigerreader.dataRaw.model.SearchResult;

import java.util.List;

/**
 * Listing methods come in pairs: a keyword or key picks the first page, and a page URL picks each
 * later page.
 */
public interface BookSource {
	// 更新书本
	public RawBook refreshBook(RawBook book);

	// 获取搜索结果的后续页
	public BookListPage getNextSearchPage(String url, String keyword);

	// 搜索书本
	public BookListPage searchBooks(String keyword, boolean byName);

	// 获取目录
	public List<RawChapter> getChapters(String url);

	// 获取章节内容
	public String getChapterContent(String url);

	// 获取分类列表
	public SearchResult getCategoryList(String categoryKey);

	// 获取排行
	public RankPage getRankPage(String rankKey);

	// 获取分类列表的后续页
	public SearchResult getNextCategoryPage(String url);

	// 获取排行的后续页
	public RankPage getNextRankPage(String url);
}
