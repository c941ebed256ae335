package com.norvarix.tigerreader.activities.tiger.mvps.sourcedialog;

import com.norvarix.tigerreader.models.BookSourcedData;

import java.util.List;

/**
 * Input for the source dialog: the list of sources plus the URL of the chosen one.
 */
public interface SourceData {

    List<BookSourcedData> getSources();

    String getSelectedUrl();

}
