/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.events;

public class EmptyHolder {

}
