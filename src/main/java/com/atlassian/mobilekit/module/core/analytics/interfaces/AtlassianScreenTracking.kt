/*
 * Gives four variants for each kind of event (ui, track, operational): no ids, container and
 * object, container only, and object only. The context a variant returns starts events whose
 * factory sends them on log(). The screen view itself is reported separately, through the log
 * overloads.
 */
package com.atlassian.mobilekit.module.core.analytics.interfaces

/**
 * Tracking for one screen. log() reports the screen as shown; ui(), track() and operational()
 * give the contexts for the screen's events. The overloads attach the container (for example a
 * space) and/or the object (for example a page) the event belongs to.
 */
interface AtlassianScreenTracking {
    fun ui(): AtlassianContextTracking
    /**
     * Arguments go container type and id first, then object type and id, and all four are
     * required.
     */
    fun ui(containerType: String, containerId: String, objectType: String, objectId: String): AtlassianContextTracking
    fun uiWithContainer(containerType: String, containerId: String): AtlassianContextTracking
    fun uiWithObject(objectType: String, objectId: String): AtlassianContextTracking

    /**
     * Same four-variant pattern as ui, for track events; operational below follows it too.
     */
    fun track(): AtlassianContextTracking
    fun track(containerType: String, containerId: String, objectType: String, objectId: String): AtlassianContextTracking
    fun trackWithContainer(containerType: String, containerId: String): AtlassianContextTracking
    fun trackWithObject(objectType: String, objectId: String): AtlassianContextTracking

    fun operational(): AtlassianContextTracking
    fun operational(containerType: String, containerId: String, objectType: String, objectId: String): AtlassianContextTracking
    fun operationalWithContainer(containerType: String, containerId: String): AtlassianContextTracking
    fun operationalWithObject(objectType: String, objectId: String): AtlassianContextTracking

    /**
     * Reports the screen as shown, with no attributes.
     */
    fun log()

    /**
     * Reports the screen as shown, with the given attributes, tags and containers; null means none.
     */
    fun log(attributes: Map<String, Any>?, tags: List<String>?, containers: MutableMap<String, Any>? = null)
}
