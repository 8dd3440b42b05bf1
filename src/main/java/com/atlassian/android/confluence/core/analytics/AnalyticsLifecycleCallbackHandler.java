/*
 * Counts started activities to tell when the app as a whole comes to the foreground or leaves it.
 * A start that finds the count at zero sends a launch event, but only if an account component
 * exists. A stop that brings the count back to zero sends a background event and flushes. For
 * example, A starts (0→1, launch event), B starts (1→2), A stops (2→1, nothing sent), B stops
 * (1→0, background event and flush).
 */
package com.atlassian.android.confluence.core.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

/**
 * An application-wide callback handler which sends session events when the app comes to the foreground or goes to
 * the background.
 */
public class AnalyticsLifecycleCallbackHandler implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = StringUtils.trimTag(AnalyticsLifecycleCallbackHandler.class.getSimpleName());

    /**
     * Changed only in onActivityStarted and onActivityStopped, so it stays accurate only while
     * every start is matched by a stop.
     */
    private int activitiesStartedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activitiesStartedCount == 0) {
            // Logged before the increment, so the value printed here is always 0.
            Sawyer.safe.v(TAG, "Activity started: [%d]", activitiesStartedCount);

            // The account component is used to tell whether a user is logged in
            AccountComponent accountComponent = ConfluenceApp.accountComponentFor(activity.getApplicationContext());
            if (accountComponent != null) {
                ConnieAnalyticsDispatcher analyticsDispatcher = ConnieAnalyticsDispatcher
                        .getAnalyticsDispatcher(activity.getApplicationContext());
                analyticsDispatcher.trackEvent("session.launchloggedin");
            }
        }
        activitiesStartedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activitiesStartedCount--;
        if (activitiesStartedCount == 0) {
            Sawyer.safe.v(TAG, "Activity stopped: [%d]", activitiesStartedCount);

            // Looked up at stop time: the account's logger if an account component exists,
            // otherwise the anonymous logger.
            ConnieAnalyticsDispatcher analyticsDispatcher = ConnieAnalyticsDispatcher
                    .getAnalyticsDispatcher(activity.getApplicationContext());

            analyticsDispatcher.trackEvent("session.background");
            // Asks the tracker to flush right after queuing the background event, so that event is
            // included.
            analyticsDispatcher.flushEvents();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
