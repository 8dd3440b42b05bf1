/*
 * Gives subclasses typed handles on keys of the one SharedPreferences file passed to the
 * constructor. Each field method builds a new handle around that same object, so a subclass may
 * keep handles in fields or create them on every call.
 */
package com.atlassian.android.common.preferences;

import android.content.SharedPreferences;

/**
 * Base for a class that exposes the entries of one SharedPreferences file as typed fields. Each
 * field call gives a handle on one key; the handle reads and writes the file directly, so handles
 * on the same key always agree.
 */
public abstract class SharedPrefs {

    private final SharedPreferences preferences;

    protected SharedPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The handle constructors are package-private, so these methods are how subclasses in other
     * packages get a handle.
     */
    protected IntPref intField(String key, int defaultValue) {
        return new IntPref(preferences, key, defaultValue);
    }

    protected LongPref longField(String key, long defaultValue) {
        return new LongPref(preferences, key, defaultValue);
    }

    protected BooleanPref booleanField(String key, boolean defaultValue) {
        return new BooleanPref(preferences, key, defaultValue);
    }

    /**
     * The default may be null, in which case get() returns null until a value is stored.
     */
    protected StringPref stringField(String key, String defaultValue) {
        return new StringPref(preferences, key, defaultValue);
    }
}
