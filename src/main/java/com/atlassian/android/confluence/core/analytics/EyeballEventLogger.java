/*
 * Sends a fixed "UserActivity" event through a dispatcher that the constructor requires to be
 * non-null, so trackEyeBallEvent needs no check of its own.
 */
package com.atlassian.android.confluence.core.analytics;

import com.atlassian.android.common.utils.StateUtils;

/**
 * A lightweight logger that tracks user activity events
 */

public class EyeballEventLogger {
    private final ConnieAnalyticsDispatcher dispatcher;

    public EyeballEventLogger(ConnieAnalyticsDispatcher dispatcher) {
        this.dispatcher = StateUtils.checkNotNull(
                dispatcher,
                "EyeballEventLogger::<init> dispatcher cannot be null"
        );
    }

    public void trackEyeBallEvent() {
        dispatcher.trackEvent("UserActivity");
    }
}
