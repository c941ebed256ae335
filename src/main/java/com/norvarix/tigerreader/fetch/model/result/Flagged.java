/*
 * Pairs a value with a success flag so both come back as one result.
 */
package com.norvarix.tigerreader.fetch.model.result;

/**
 * 带成功标记的值
 */
public interface Flagged<T> {

    T getValue();

    boolean isSuccess();
}
