/*
 * Stand-in for Firebase Crashlytics (a crash-reporting service that can't be had here): recorded
 * exceptions go to the device log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        // Only logs; Crashlytics would upload a non-fatal report.
        Log.e("Crashlytics", "recorded exception", throwable);
    }
}
