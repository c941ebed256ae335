/*
 * Computes the length of the longest common subsequence of two strings with a dynamic-programming
 * table, where table[i][j] holds the length for the prefixes ending at s1[i] and s2[j].
 */
package com.norvarix.tigerreader.similarity;

class LongestCommonSubsequence implements StringSimilarity {

    @Override
    public int longestCommonSubsequence(String str1, String str2) {
        // Returning here also avoids building and indexing a table with a zero dimension.
        if (str1.length() == 0 || str2.length() == 0) {
            return 0;
        }

        // 字符数组
        char s1[] = str1.toCharArray();
        char s2[] = str2.toCharArray();

        // 二维table
        int[][] table = new int[s1.length][s2.length];
        for (int i = 0; i < s1.length; i++) {
            for (int j = 0; j < s2.length; j++) {
                if (i == 0 && j == 0) {
                    table[i][j] = s1[i] == s2[j] ? 1 : 0;
                } else if (i == 0) {
                    // In the first row or column the value becomes 1 once any match appears and
                    // never grows beyond that, since one character can pair only once.
                    table[i][j] = (s1[i] == s2[j]) ? 1 : table[i][j - 1];
                } else if (j == 0) {
                    table[i][j] = (s1[i] == s2[j]) ? 1 : table[i - 1][j];
                } else if (s1[i] == s2[j]) {
                    // For "abc" and "acb" the last cell ends at 2, from "ab" or "ac".
                    table[i][j] = table[i - 1][j - 1] + 1;
                } else {
                    table[i][j] = Math.max(table[i][j - 1],
                            table[i - 1][j]);
                }
            }
        }
        return table[s1.length - 1][s2.length - 1];
    }
}
