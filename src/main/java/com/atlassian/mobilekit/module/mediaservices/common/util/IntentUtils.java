/*
 * Static helper that starts a view intent for a link from any kind of context.
 */
package com.atlassian.mobilekit.module.mediaservices.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

/**
 * Intents the media components start.
 */
public class IntentUtils {
    private static final String TAG = IntentUtils.class.getSimpleName();

    /**
     * Opens the url in whatever app views it. A context that is not an activity starts it as a new
     * task; when no app can open it nothing happens.
     */
    public static void openBrowser(Context context, Uri url) {
        // A null context or url returns quietly, so callers need no checks.
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        if (!(context instanceof Activity)) {
            // Android requires this flag when an activity is started from a context that is not an
            // activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Sawyer.safe.w(TAG, e, "No app can open the link");
        }
    }
}
