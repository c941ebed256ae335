/*
 * Names the script conversion to apply to text: none, simplified or traditional.
 */
package com.norvarix.tigerreader.dataRaw.convert;

public enum HanMode {
    HAN_NONE,
    HAN_SIMPLIFIED,
    HAN_TRADITIONAL
}
