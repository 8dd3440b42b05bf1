/*
 * Extends AnalyticsTracking with methods that return trackers rather than change this one.
 * addProperties and addDestinations add data to later events, screenTracker derives a per-screen
 * tracker, and the addUser overloads attach a user. The default screenTracker works on top of
 * track, while every addUser overload throws until a tracker overrides it.
 */
package com.atlassian.mobilekit.module.core.analytics.interfaces

import com.atlassian.mobilekit.module.core.analytics.common.MethodNotImplementedException
import com.atlassian.mobilekit.module.core.analytics.model.GASv3TenantIdentifier
import com.atlassian.mobilekit.module.core.analytics.model.TimedEvent

/**
 * The tracking contract shared by anonymous and user trackers: properties and destinations added
 * to later events, timed events, and screen tracking.
 */
interface AtlassianAnalyticsTracking : AnalyticsTracking {

    /**
     * Returns a tracker whose events also carry the given properties.
     */
    fun addProperties(properties: Map<String, Any>): AtlassianAnalyticsTracking

    /**
     * Returns a tracker whose events also go to the given destinations.
     */
    fun addDestinations(destinations: Set<Any>): AtlassianAnalyticsTracking

    /**
     * Sends a finished timed event, to be scored against the task and threshold in the metadata.
     */
    fun publish(timedEvent: TimedEvent, apdexMeta: ApdexMetadata)

    /**
     * Returns the tracker for the given screen. By default its events are reported through this
     * tracker's [track], each carrying the screen name.
     */
    fun screenTracker(screen: String): AtlassianScreenTracking = TrackingScreenTracker(this, screen)

    /**
     * Returns a tracker that attributes events to the given user. Throws
     * [MethodNotImplementedException] unless overridden: only trackers without a user add one.
     */
    fun addUser(userIdentifier: UserIdentifier): AtlassianUserTracking =
        throw MethodNotImplementedException("addUser")

    /**
     * Same throwing default as the one-argument overload, with a tenant added.
     */
    fun addUser(userIdentifier: UserIdentifier, tenant: String): AtlassianUserTracking =
        throw MethodNotImplementedException("addUser")

    /**
     * Also takes a GASv3 tenant identifier; overriding one addUser overload leaves the others
     * throwing.
     */
    fun addUser(
        userIdentifier: UserIdentifier,
        tenant: String,
        gasV3TenantIdentifier: GASv3TenantIdentifier
    ): AtlassianUserTracking = throw MethodNotImplementedException("addUser")
}
