/*
 * Keeps a process-wide set of strings behind a lazily created singleton. Add, remove and contains
 * lock on the instance, and each key maps to itself.
 */
package com.norvarix.tigerreader.dataRaw;

import java.util.HashMap;

public class StringRegistry {
    private static StringRegistry instance;
    private StringRegistry() {

    }

    public static StringRegistry getInstance() {
        if (instance == null) {
            instance = new StringRegistry();
        }
        return instance;
    }

    private HashMap<String, String> entries = new HashMap<>();

    public synchronized void add(String key) {
        // Adding a key twice still leaves a single entry, so one remove clears it.
        entries.put(key, key);
    }

    public synchronized void remove(String key) {
        entries.remove(key);
    }

    public synchronized boolean contains(String key) {
        return entries.containsKey(key);
    }
}
