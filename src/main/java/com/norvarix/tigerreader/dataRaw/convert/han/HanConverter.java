/*
 * Contract for turning text into the script that a HanMode selects.
 */
package com.norvarix.tigerreader.dataRaw.convert.han;

import com.norvarix.tigerreader.dataRaw.convert.HanMode;

public interface HanConverter {
    String convert(String text, HanMode hanMode);
}
