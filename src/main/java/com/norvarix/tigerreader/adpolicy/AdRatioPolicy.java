/*
 * Maps a size to a value that is never below a given floor.
 */
package com.norvarix.tigerreader.adpolicy;

public interface AdRatioPolicy {
    int calculate(int size, int low);
}
