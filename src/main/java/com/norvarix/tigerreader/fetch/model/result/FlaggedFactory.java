/*
 * Builds a Flagged result from a value and success flag through FlaggedImpl.
 */
package com.norvarix.tigerreader.fetch.model.result;

public class FlaggedFactory {

    public static <T> Flagged<T> of(T value, boolean success) {
        return new FlaggedImpl<>(value, success);
    }
    
}
