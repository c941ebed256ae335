package com.norvarix.tigerreader.dataRaw.source;

import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.dataRaw.RawChapter;
import com.norvarix.tigerreader.dataRaw.model.BookListPage;
import com.norvarix.tigerreader.dataRaw.model.RankPage;
import com.norvarix.tigerreader.dataRaw.model.SearchResult;

import java.util.List;

/**
 * Each task in task2 calls one of these inside execute() and reports a null return to its listener
 * as onEmpty.
 */
public interface BookSource {
	// 更新书本
	public RawBook refreshBook(RawBook book);

	// 搜索书本
	public BookListPage searchBooks(String url, String keyword);

	// 获取书本列表
	public BookListPage getBookList(String url, boolean isFirst);

	// 获取目录
	public List<RawChapter> getChapters(String url);

	// 获取章节内容
	public String getChapterContent(String url);

	// 根据关键字搜索
	public SearchResult getSearchResult(String keyword);

	// 获取排行
	public RankPage getRankPage(String url);

	// 获取分类搜索
	public SearchResult getCategoryResult(String url);

	// 获取分类
	public RankPage getCategoryPage(String url);
}
