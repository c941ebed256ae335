/*
 * Cursor over a character array: the pointer starts at 0 and moves forward one step at a time, and
 * callers read characters at or beyond it without moving it.
 */
package com.norvarix.tigerreader.models;

public class ArticleObject {

    private char[] mCharacters;
    private int mPointer;

    public ArticleObject(char[] characters) {
        mCharacters = characters;
        mPointer = 0;
    }

    public char[] getChars() {
        return mCharacters;
    }

    public int getPointer() {
        return mPointer;
    }

    public void movePointerForward() {
        mPointer = mPointer + 1;
    }

    /**
     * Reads the character at the pointer without advancing it; returns null once the pointer has
     * reached the array length.
     */
    public Character nextChar() {
        if (mPointer < mCharacters.length) {
            return mCharacters[mPointer];
        }
        return null;
    }

    /**
     * Reads any index without touching the pointer, for looking ahead; an index at or past the
     * length gives null.
     */
    public Character nextChar(int index) {
        if (index < mCharacters.length) {
            return mCharacters[index];
        }
        return null;
    }

    /**
     * True once the pointer equals or exceeds the length; with an empty array it is true from the
     * start.
     */
    public boolean pointerEnded() {
        return mPointer >= mCharacters.length;
    }
}
