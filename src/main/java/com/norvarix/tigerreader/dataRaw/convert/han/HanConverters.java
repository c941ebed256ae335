/*
 * Factory that hands out a new DefaultHanConverter on each call.
 */
package com.norvarix.tigerreader.dataRaw.convert.han;

public class HanConverters {
    public static HanConverter getDefault() {
        return new DefaultHanConverter();
    }
}
