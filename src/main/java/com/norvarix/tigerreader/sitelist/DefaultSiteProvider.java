/*
 * Returns a fixed two-level list of site entries: a first group of ten entries and a second group
 * of one. A new list is built on every call, so changes a caller makes do not carry into later
 * calls.
 */
package com.norvarix.tigerreader.sitelist;

import com.norvarix.tigerreader.search.SiteEntry;

import java.util.ArrayList;
import java.util.List;

class DefaultSiteProvider implements SiteProvider {
    @Override
    public List<ArrayList<SiteEntry>> getSiteLists() {
        List<ArrayList<SiteEntry>> source = new ArrayList<>();
        ArrayList<SiteEntry> siteEntries = new ArrayList<>();
        // The same host can appear twice with different numbers, here 2 and 3, and the entries
        // stay in insertion order.
        siteEntries.add(new SiteEntry("www.piaotian.net", 2, null));
        siteEntries.add(new SiteEntry("www.piaotian.net", 3, null));
        siteEntries.add(new SiteEntry("tw.zhsxs.com", 2, null));
        siteEntries.add(new SiteEntry("www.qiuxiaoshuo.com", 2, null));
        siteEntries.add(new SiteEntry("www.shushu8.com", 2, null));
        siteEntries.add(new SiteEntry("www.yqhhy.cc", 2, null));
        siteEntries.add(new SiteEntry("www.ftxs.org", 2, null));
        siteEntries.add(new SiteEntry("www.81zw.com", 2, null));
        siteEntries.add(new SiteEntry("www.lwxs520.com", 2, null));
        siteEntries.add(new SiteEntry("www.lwxs520.com", 3, null));
        source.add(siteEntries);

        // A fresh list is needed here; reusing the first one would add to the group already placed
        // in source.
        siteEntries = new ArrayList<>();
        siteEntries.add(new SiteEntry("www.88dushu.com", 2, null));
        source.add(siteEntries);
        return source;
    }
}
