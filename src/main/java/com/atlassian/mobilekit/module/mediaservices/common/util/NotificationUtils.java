/*
 * Shows a string resource as a short Toast through an instance method, so callers hold an object
 * rather than call the static Toast API.
 */
package com.atlassian.mobilekit.module.mediaservices.common.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Brief messages to the user about work going on in the background, such as a file being
 * prepared for sharing.
 */
public class NotificationUtils {

    public NotificationUtils() {
    }

    public void showToast(Context context, @StringRes int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
