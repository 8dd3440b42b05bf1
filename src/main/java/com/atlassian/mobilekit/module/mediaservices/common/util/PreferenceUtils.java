package com.atlassian.mobilekit.module.mediaservices.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

/**
 * We use SharedPreferences to hold Strings & Booleans to be used throughout the multiple libraries going forward.
 * We should never expose this as the actual SharedPreferences object, but instead keep it encapsulated
 * here and just expose getters and setters.
 */
public class PreferenceUtils {

    /**
     * Changing this name switches to a different preference file, and previously stored values
     * would no longer be found.
     */
    private static final String PREFERENCES_KEY = "com.atlassian.mediaservices.sharedpref";

    private static final String TAG = PreferenceUtils.class.getSimpleName();

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getSharedPreferencesEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    public static String getString(Context context, String key) {
        Sawyer.safe.d(TAG, "Get string from shared preferences");
        // Returns null when the key is absent.
        return getSharedPreferences(context).getString(key, null);
    }

    public static boolean getBoolean(Context context, String key) {
        Sawyer.safe.d(TAG, "Get boolean from shared preferences");
        // A missing key and a stored false both return false.
        return getSharedPreferences(context).getBoolean(key, false);
    }

    public static boolean putString(Context context, String key, String value) {
        Sawyer.safe.d(TAG, "Put string to shared preferences");
        // commit() writes synchronously on the calling thread and returns whether the write
        // succeeded.
        return getSharedPreferencesEditor(context).putString(key, value).commit();
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        Sawyer.safe.d(TAG, "Put boolean to shared preferences");
        return getSharedPreferencesEditor(context).putBoolean(key, value).commit();
    }

    public static boolean removeKey(Context context, String key) {
        return getSharedPreferencesEditor(context).remove(key).commit();
    }
}
