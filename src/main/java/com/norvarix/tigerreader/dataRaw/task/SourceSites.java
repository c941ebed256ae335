/*
 * Keeps a fixed list of source host names and reports which of them a caller's host list lacks.
 */
package com.norvarix.tigerreader.dataRaw.task;

import java.util.ArrayList;
import java.util.List;

public class SourceSites {
    /**
     * Filled once by the static block; its order is the order of the getMissingSites result.
     */
    private static List<String> hosts = new ArrayList<>();

    static {
        hosts.add("www.piaotian.net");
        hosts.add("www.qiuxiaoshuo.com");
        hosts.add("www.shushu8.com");
        hosts.add("www.yqhhy.cc");
        hosts.add("www.ftxs.org");
        hosts.add("www.88dushu.com");
        hosts.add("www.81zw.com");
        hosts.add("www.lwxs520.com");
    }

    /**
     * Compares with exact, case-sensitive equality, and currentHosts must not be null. For
     * example, if currentHosts holds only the first listed host, the other seven come back.
     * Duplicates in currentHosts change nothing.
     */
    public static List<String> getMissingSites(List<String> currentHosts) {
        List<String> ret = new ArrayList<String>();

        for (String host: hosts) {
            if (!containsSite(currentHosts, host)) {
                ret.add(host);
            }
        }

        return ret;
    }

    private static boolean containsSite(List<String> currentHosts, String name) {
        for (String host: currentHosts) {
            if (host.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
