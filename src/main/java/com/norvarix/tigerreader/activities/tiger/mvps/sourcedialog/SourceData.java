package com.norvarix.tigerreader.activities.tiger.mvps.sourcedialog;

import com.norvarix.tigerreader.models.BookSourcedData;

import java.util.List;

/**
 * Input for the source dialog: the list of sources plus a title string.
 */
public interface SourceData {

    List<BookSourcedData> getSources();

    String getTitle();

}
