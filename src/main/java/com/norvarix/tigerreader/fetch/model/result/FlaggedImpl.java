/*
 * Package-private Flagged. It stores the value and success flag given to the constructor without
 * checks and returns them from the getters.
 */
package com.norvarix.tigerreader.fetch.model.result;

class FlaggedImpl<T> implements Flagged<T> {

    private T value;
    private boolean success;

    FlaggedImpl(T value, boolean success) {
        this.value = value;
        this.success = success;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }
}
