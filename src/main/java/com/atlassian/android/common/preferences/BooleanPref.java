/*
 * Wraps one key of a SharedPreferences file as a boolean property; every get() and set() goes
 * straight to the preferences object, and no copy of the value is held here.
 */
package com.atlassian.android.common.preferences;

import android.content.SharedPreferences;

/**
 * One boolean entry of a SharedPreferences file. get() returns the default until a value is set.
 */
public final class BooleanPref {

    private final SharedPreferences preferences;
    private final String key;
    private final boolean defaultValue;

    /**
     * Package-private, so handles come from SharedPrefs.booleanField.
     */
    BooleanPref(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public boolean get() {
        // Throws ClassCastException if the key holds a value of another type.
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Written with apply(), so the new value is seen by get() at once and saved to disk later.
     */
    public void set(boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
