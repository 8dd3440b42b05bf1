/*
 * Reports renderer analytics through the shared tracker base, which it fixes to the "editor" and
 * "renderer" values while passing the platform and optional bridge version through.
 */
package com.atlassian.mobilekit.renderer

import com.atlassian.mobilekit.fabric.analytics.EventType
import com.atlassian.mobilekit.fabric.analytics.FabricAnalyticsTracker
import com.atlassian.mobilekit.fabric.analytics.PlatformType
import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider

class RendererAnalyticsTracker(
    analyticsContextProvider: AnalyticsContextProvider?,
    private val platformType: PlatformType,
    bridgeVersion: String? = null
) : FabricAnalyticsTracker(analyticsContextProvider, "editor", platformType, "renderer", bridgeVersion) {

    companion object

    /**
     * Sends a UI event with action "started" on subject "renderer", tagged with the platform's
     * type name; the safe call makes this a no-op when analyticsTracker is null.
     */
    fun trackRendererStarted() {
        analyticsTracker?.track(
            eventType = EventType.UI,
            action = "started",
            actionSubject = "renderer",
            attributes = mapOf("platform" to platformType.typeNameString)
        )
    }
}
