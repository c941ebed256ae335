/*
 * Returns groups of site load tasks: a single group of six, each task built from a site host name
 * and a null second argument.
 */
package com.norvarix.tigerreader.fetch.source.site;

import com.norvarix.tigerreader.category.LoadTask;

import java.util.ArrayList;
import java.util.List;

class DefaultSiteProvider implements SiteProvider {

    @Override
    public List<ArrayList<LoadTask>> getSiteGroups() {
        List<ArrayList<LoadTask>> list = new ArrayList<>();
        {
            // The braces only scope sub, so each added group would be its own block that builds
            // its own list and adds it to the outer one.
            ArrayList<LoadTask> sub = new ArrayList<>();
            sub.add(new LoadTask("www.piaotian.net", null));
            sub.add(new LoadTask("www.uukanshu.com", null));
            sub.add(new LoadTask("www.wakbook.com", null));
            sub.add(new LoadTask("www.lashu8.com", null));
            sub.add(new LoadTask("www.lwxs520.com", null));
            sub.add(new LoadTask("www.miaoshuzhai.com", null));
            list.add(sub);
        }
        return list;
    }

}
