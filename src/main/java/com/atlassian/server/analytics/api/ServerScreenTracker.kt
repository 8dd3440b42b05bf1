/*
 * Implements the screen-tracking interface so that every operational, track and ui variant, with
 * or without container and object identifiers, returns the same ServerContextTracking value and
 * ignores its arguments. Both log overloads do nothing, so nothing is recorded at screen level
 * here.
 */
package com.atlassian.server.analytics.api

import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianContextTracking
import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianScreenTracking

/**
 * A stateless singleton, so every call gives the same result whatever strings are passed in.
 */
internal object ServerScreenTracker : AtlassianScreenTracking {
    override fun operational(): AtlassianContextTracking = ServerContextTracking
    /**
     * The four identifiers are discarded, so two calls with different ids return the identical
     * context object.
     */
    override fun operational(
        containerType: String,
        containerId: String,
        objectType: String,
        objectId: String
    ): AtlassianContextTracking = ServerContextTracking

    override fun operationalWithContainer(containerType: String, containerId: String): AtlassianContextTracking =
        ServerContextTracking

    override fun operationalWithObject(objectType: String, objectId: String): AtlassianContextTracking =
        ServerContextTracking

    override fun track(): AtlassianContextTracking = ServerContextTracking
    override fun track(
        containerType: String,
        containerId: String,
        objectType: String,
        objectId: String
    ): AtlassianContextTracking = ServerContextTracking

    override fun trackWithContainer(containerType: String, containerId: String): AtlassianContextTracking =
        ServerContextTracking

    override fun trackWithObject(objectType: String, objectId: String): AtlassianContextTracking =
        ServerContextTracking

    override fun ui(): AtlassianContextTracking = ServerContextTracking
    override fun ui(
        containerType: String,
        containerId: String,
        objectType: String,
        objectId: String
    ): AtlassianContextTracking = ServerContextTracking

    override fun uiWithContainer(containerType: String, containerId: String): AtlassianContextTracking =
        ServerContextTracking

    override fun uiWithObject(objectType: String, objectId: String): AtlassianContextTracking =
        ServerContextTracking

    /**
     * Returns Unit without sending anything, so a screen event built through this tracker is never
     * emitted from here.
     */
    override fun log() = Unit

    /**
     * Attributes, tags and containers are ignored whether or not they are null, and the mutable
     * containers map is left untouched.
     */
    override fun log(
        attributes: Map<String, Any>?,
        tags: List<String>?,
        containers: MutableMap<String, Any>?
    ) = Unit
}
