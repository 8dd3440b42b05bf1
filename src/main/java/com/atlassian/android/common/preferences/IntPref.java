/*
 * Wraps one key of a SharedPreferences file as an int property; every get() and set() goes
 * straight to the preferences object, and no copy of the value is held here.
 */
package com.atlassian.android.common.preferences;

import android.content.SharedPreferences;

/**
 * One int entry of a SharedPreferences file. get() returns the default until a value is set.
 */
public final class IntPref {

    private final SharedPreferences preferences;
    private final String key;
    private final int defaultValue;

    /**
     * Package-private, so handles come from SharedPrefs.intField.
     */
    IntPref(SharedPreferences preferences, String key, int defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public int get() {
        // Throws ClassCastException if the key holds a value of another type.
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Written with apply(), so the new value is seen by get() at once and saved to disk later.
     */
    public void set(int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
