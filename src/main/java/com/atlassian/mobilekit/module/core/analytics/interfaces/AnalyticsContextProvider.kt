/*
 * Hands out one event context per kind of event: UI, operational and track. Each context starts
 * its events through action().
 */
package com.atlassian.mobilekit.module.core.analytics.interfaces

/**
 * Gives components the context to report their events in, one per kind of event.
 */
interface AnalyticsContextProvider {
    fun uiContext(): AtlassianContextTracking

    fun operationalContext(): AtlassianContextTracking

    fun trackContext(): AtlassianContextTracking
}
