/*
 * Hands out one shared LongestCommonSubsequence as the StringSimilarity implementation.
 */
package com.norvarix.tigerreader.similarity;

public class StringSimilarityProvider {

    private static StringSimilarity instance = new LongestCommonSubsequence();

    public static StringSimilarity getInstance() {
        return instance;
    }
}
