/*
 * Declares one operation: the length of the longest common subsequence of two strings.
 */
package com.norvarix.tigerreader.similarity;

public interface StringSimilarity {

    int longestCommonSubsequence(String str1, String str2);
}
