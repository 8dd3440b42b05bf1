/*
 * Wraps one key of a SharedPreferences file as a String property; every get() and set() goes
 * straight to the preferences object, and no copy of the value is held here.
 */
package com.atlassian.android.common.preferences;

import android.content.SharedPreferences;

/**
 * One String entry of a SharedPreferences file. get() returns the default, which may be null,
 * until a value is set.
 */
public final class StringPref {

    private final SharedPreferences preferences;
    private final String key;
    private final String defaultValue;

    /**
     * Package-private, so handles come from SharedPrefs.stringField.
     */
    StringPref(SharedPreferences preferences, String key, String defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String get() {
        // Throws ClassCastException if the key holds a value of another type.
        return preferences.getString(key, defaultValue);
    }

    /**
     * Written with apply(), so the new value is seen by get() at once and saved to disk later.
     * Setting null removes the entry, so get() returns the default again.
     */
    public void set(String value) {
        preferences.edit().putString(key, value).apply();
    }
}
