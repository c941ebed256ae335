/*
 * Supplies site entries grouped into ordered lists.
 */
package com.norvarix.tigerreader.sitelist;

import com.norvarix.tigerreader.search.SiteEntry;

import java.util.ArrayList;
import java.util.List;

public interface SiteProvider {
    List<ArrayList<SiteEntry>> getSiteLists();
}
