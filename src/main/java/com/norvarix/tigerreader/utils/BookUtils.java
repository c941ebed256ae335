/*
 * Helpers that compare books and read per-source book data. Each find method returns the first
 * non-empty value in the book's sourced data list, in list order, or null if none has one. The
 * compare methods match two books either by name and author or by one shared source entry.
 */
package com.norvarix.tigerreader.utils;

import com.norvarix.tigerreader.book.BookInfo;
import com.norvarix.tigerreader.book.BookSource;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.BookSourcedData;

public class BookUtils
{
	public static String findLastUpdateTime(BookObject bo)
	{
		for(BookSourcedData bookSourcedData : bo.getSourcedDataList())
		{
			if(!ViewUtils.isEmpty(bookSourcedData.getLastUpdateTime()))
				return bookSourcedData.getLastUpdateTime();
		}
		
		return null;
	}

	/**
	 * Returns true as soon as any source of bi1 has both the same source and the same URL as some
	 * source of bi2. Returns false when either list is empty.
	 */
	public static boolean sharesSource(BookInfo bi1, BookInfo bi2)
	{
		boolean r_value = false;
		
		for (BookSource bs1 : bi1.getSourceList())
		{
			boolean bs1OnBs2 = false;
			for (BookSource bs2 : bi2.getSourceList())
			{
				if (bs1.getBookSource().equals(bs2.getBookSource()) && bs1.getBookUrl().equals(bs2.getBookUrl()))
				{
					bs1OnBs2 = true;
					break;
				}
			}

			if (bs1OnBs2)
			{
				r_value = true;
				break;
			}
		}
		
		return r_value;
	}

	public static String findUpdateStatus(BookObject bo)
	{
		for (BookSourcedData bookSourcedData : bo.getSourcedDataList())
		{
			if (!ViewUtils.isEmpty(bookSourcedData.getUpdateStatus()))
				return bookSourcedData.getUpdateStatus();
		}

		return null;
	}

	/**
	 * Exact, case-sensitive equality of both name and author. A null name or author on bo1 throws
	 * NullPointerException.
	 */
	public static boolean isSameBook(BookInfo bo1, BookInfo bo2)
	{
		return bo1.getBookName().equals(bo2.getBookName()) && bo1.getBookAuthor().equals(bo2.getBookAuthor());
	}

	public static String findTotalWordCount(BookObject bo)
	{
		for(BookSourcedData bookSourcedData : bo.getSourcedDataList())
		{
			if(!ViewUtils.isEmpty(bookSourcedData.getTotalWordCount()))
				return bookSourcedData.getTotalWordCount();
		}
		
		return null;
	}
}
