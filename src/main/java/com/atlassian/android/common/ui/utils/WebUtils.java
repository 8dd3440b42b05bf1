package com.atlassian.android.common.ui.utils;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.ColorInt;
import androidx.browser.customtabs.CustomTabsIntent;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import static com.atlassian.android.common.utils.StateUtils.checkNotNull;

/**
 * Utility class for certain web features
 */
public class WebUtils {

    private static final String TAG = "WebUtils";

    /**
     * Launches the custom tab with provided url
     *
     * @param activity             an activity to start custom tab from
     * @param url                  a link to launch with custom tabs
     * @param customTabsAppColorId the color to apply to the custom tabs toolbar
     */
    public static void launchUrl(Activity activity, String url, @ColorInt int customTabsAppColorId) {
        checkNotNull(activity, "WebUtils::launchUrl() activity cannot be null");
        checkNotNull(url, "WebUtils::launchUrl() url cannot be null");

        // Any exception from building or launching the tab, such as no app able to handle the URL,
        // is logged and swallowed, so the caller gets no signal of failure.
        try {
            // The color goes straight to setToolbarColor, so it must be a resolved color value, as
            // @ColorInt marks, not a resource reference.
            new CustomTabsIntent.Builder()
                    .setToolbarColor(customTabsAppColorId)
                    .build()
                    .launchUrl(activity, Uri.parse(url));
        } catch (Exception exception) {
            Sawyer.unsafe.wtf(TAG, exception, "Failed to launch custom tabs: ");
        }
    }

}
