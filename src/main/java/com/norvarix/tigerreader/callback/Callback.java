/*
 * Single-method hook that hands back one result of type T once it is ready.
 */
package com.norvarix.tigerreader.callback;

public interface Callback<T> {

    void onResult(T data);
}
