package com.atlassian.mobilekit.module.core.analytics.interfaces

/**
 * Screen tracking whose events are attributed to the user of the tracker that created it.
 */
interface AtlassianUserScreenTracking : AtlassianScreenTracking
