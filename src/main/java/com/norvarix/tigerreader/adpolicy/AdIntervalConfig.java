/*
 * Supplies the hour and day lengths, in seconds, used by the ad policies.
 */
package com.norvarix.tigerreader.adpolicy;

interface AdIntervalConfig {
    int getHourSeconds();

    int getDaySeconds();
}
