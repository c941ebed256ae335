/*
 * Supplies site host tasks grouped into lists, one list per group.
 */
package com.norvarix.tigerreader.fetch.source.site;

import com.norvarix.tigerreader.category.LoadTask;

import java.util.ArrayList;
import java.util.List;

public interface SiteProvider {

    public List<ArrayList<LoadTask>> getSiteGroups();

}
