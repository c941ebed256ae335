/*
 * Converts text to simplified or traditional script, as the given HanMode asks, through the
 * converter that ConverterProvider returns.
 */
package com.norvarix.tigerreader.dataRaw.convert.han;

import com.norvarix.tigerreader.dataRaw.convert.HanMode;
import com.norvarix.tigerreader.converter.Converter;
import com.norvarix.tigerreader.converter.ConverterProvider;

public class DefaultHanConverter implements HanConverter {
    @Override
    public String convert(String text, HanMode hanMode) {
        String result = text;
        // A null mode never calls ConverterProvider. HAN_NONE does fetch a converter but matches
        // neither branch, so the text comes back unchanged.
        if (hanMode != null) {
            Converter converter = ConverterProvider.getConverter();
            if (hanMode == HanMode.HAN_SIMPLIFIED) {
                result = converter.toSimplified(text);
            } else if (hanMode == HanMode.HAN_TRADITIONAL) {
                result = converter.toTraditional(text);
            }
        }

        return result;
    }
}
