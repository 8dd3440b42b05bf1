package com.atlassian.mobilekit.module.core.analytics.interfaces

import com.atlassian.mobilekit.module.core.analytics.common.MethodNotImplementedException

interface AtlassianUserTracking : UserTracking, AtlassianAnalyticsTracking {
    /**
     * Returns an instance of the analytics tracker for the specified user screen.
     * Throws [MethodNotImplementedException] unless overridden.
     */
    fun userScreenTracker(screen: String): AtlassianUserScreenTracking {
        // As a default body, implementers need not override this; the screen argument is ignored
        // here.
        throw MethodNotImplementedException("userScreenTracker")
    }
}
