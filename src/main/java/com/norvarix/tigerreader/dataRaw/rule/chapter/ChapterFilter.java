/*
 * Contract for taking a chapter list and returning the chapters to keep.
 */
package com.norvarix.tigerreader.dataRaw.rule.chapter;

import com.norvarix.tigerreader.dataRaw.RawChapter;

import java.util.List;

public interface ChapterFilter {
    List<RawChapter> filter(List<RawChapter> chapters);
}
