/*
 * Gives how far a chapter's start shifted between two groupings, and tells a real shift apart from
 * not-found.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import java.util.ArrayList;
import java.util.List;

interface PageDistanceCalculator {
    int calcPageDistance(int chapterNum, List<ArrayList<PageItem>> pages, List<ArrayList<PageItem>> newPages);

    boolean isValidPosition(int distance);
}
