/*
 * Wraps one key of a SharedPreferences file as a long property; every get() and set() goes
 * straight to the preferences object, and no copy of the value is held here.
 */
package com.atlassian.android.common.preferences;

import android.content.SharedPreferences;

/**
 * One long entry of a SharedPreferences file. get() returns the default until a value is set.
 */
public final class LongPref {

    private final SharedPreferences preferences;
    private final String key;
    private final long defaultValue;

    /**
     * Package-private, so handles come from SharedPrefs.longField.
     */
    LongPref(SharedPreferences preferences, String key, long defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public long get() {
        // Throws ClassCastException if the key holds a value of another type.
        return preferences.getLong(key, defaultValue);
    }

    /**
     * Written with apply(), so the new value is seen by get() at once and saved to disk later.
     */
    public void set(long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
