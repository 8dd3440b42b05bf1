/*
 * Turns screen and action calls into track calls on the wrapped AnalyticsTracking, each stamped
 * with this screen under "source". A ui, track or operational call fixes the event type plus an
 * optional scope of container and object keys, and returns a context. That context's action call
 * builds an ActionEventFactory, which the caller fills with subject id, tags, containers and
 * attributes before calling log to send the event. Every action call makes a new factory, so
 * events share only the screen and the wrapped tracker, while screen events go out through this
 * class's own log methods.
 */
package com.atlassian.mobilekit.module.core.analytics.interfaces

import com.atlassian.mobilekit.module.core.analytics.model.AnalyticsEvent

/**
 * Screen tracking on top of a plain [AnalyticsTracking]. The screen event is named after the
 * screen; an action event is named "<label> <category>", e.g. "button clicked". Every event
 * carries the screen as "source" plus whatever container, object, subject, tags and attributes
 * were given.
 */
internal class TrackingScreenTracker(
    private val tracking: AnalyticsTracking,
    private val screen: String
) : AtlassianScreenTracking {

    /**
     * The four overloads of each type differ only in scope: none, container plus object (four
     * keys, since the two maps never share one), container only, or object only.
     */
    override fun ui() = context(AnalyticsEvent.Type.UI, emptyMap())
    override fun ui(containerType: String, containerId: String, objectType: String, objectId: String) =
        context(AnalyticsEvent.Type.UI, container(containerType, containerId) + target(objectType, objectId))
    override fun uiWithContainer(containerType: String, containerId: String) =
        context(AnalyticsEvent.Type.UI, container(containerType, containerId))
    override fun uiWithObject(objectType: String, objectId: String) =
        context(AnalyticsEvent.Type.UI, target(objectType, objectId))

    override fun track() = context(AnalyticsEvent.Type.TRACK, emptyMap())
    override fun track(containerType: String, containerId: String, objectType: String, objectId: String) =
        context(AnalyticsEvent.Type.TRACK, container(containerType, containerId) + target(objectType, objectId))
    override fun trackWithContainer(containerType: String, containerId: String) =
        context(AnalyticsEvent.Type.TRACK, container(containerType, containerId))
    override fun trackWithObject(objectType: String, objectId: String) =
        context(AnalyticsEvent.Type.TRACK, target(objectType, objectId))

    override fun operational() = context(AnalyticsEvent.Type.OPERATIONAL, emptyMap())
    override fun operational(containerType: String, containerId: String, objectType: String, objectId: String) =
        context(AnalyticsEvent.Type.OPERATIONAL, container(containerType, containerId) + target(objectType, objectId))
    override fun operationalWithContainer(containerType: String, containerId: String) =
        context(AnalyticsEvent.Type.OPERATIONAL, container(containerType, containerId))
    override fun operationalWithObject(objectType: String, objectId: String) =
        context(AnalyticsEvent.Type.OPERATIONAL, target(objectType, objectId))

    /**
     * Sends a screen event carrying nothing but the source.
     */
    override fun log() = log(null, null, null)

    override fun log(attributes: Map<String, Any>?, tags: List<String>?, containers: MutableMap<String, Any>?) {
        // Attributes go in after the source, so an attribute named "source" replaces the screen;
        // non-empty tags and containers go in last and replace attributes of those names.
        val properties = mutableMapOf<String, Any>(SOURCE to screen)
        attributes?.let { properties.putAll(it) }
        if (!tags.isNullOrEmpty()) properties[TAGS] = tags
        // toMap copies the caller's mutable map, so changing that map after this call cannot alter
        // the properties handed on.
        if (!containers.isNullOrEmpty()) properties[CONTAINERS] = containers.toMap()
        tracking.track(screen, AnalyticsEvent.Type.SCREEN, properties)
    }

    /**
     * The context keeps no state; each action call captures type and scope in a fresh factory.
     */
    private fun context(type: AnalyticsEvent.Type, scope: Map<String, Any>): AtlassianContextTracking =
        object : AtlassianContextTracking {
            override fun action(category: String, label: String): AbstractContextFactory =
                ActionEventFactory(type, category, label, scope)
        }

    private fun container(containerType: String, containerId: String) =
        mapOf(CONTAINER_TYPE to containerType, CONTAINER_ID to containerId)

    private fun target(objectType: String, objectId: String) =
        mapOf(OBJECT_TYPE to objectType, OBJECT_ID to objectId)

    /**
     * Collects one action event and sends it through the wrapped tracker on [log].
     */
    private inner class ActionEventFactory(
        private val type: AnalyticsEvent.Type,
        private val category: String,
        private val label: String,
        private val scope: Map<String, Any>
    ) : AbstractContextFactory() {

        override fun log() {
            // Keys go in from lowest to highest precedence: scope adds its container and object
            // keys, and attributes, added last, replace any key, including source. For
            // action("clicked", "button") the event is named "button clicked" with action
            // "clicked" and actionSubject "button".
            val properties = mutableMapOf<String, Any>(
                SOURCE to screen,
                ACTION to category,
                ACTION_SUBJECT to label
            )
            properties.putAll(scope)
            // The subject id is added only when one was set, tags and containers only when
            // non-empty.
            currentSubjectId?.let { properties[ACTION_SUBJECT_ID] = it }
            if (currentTags.isNotEmpty()) properties[TAGS] = currentTags
            if (currentContainers.isNotEmpty()) properties[CONTAINERS] = currentContainers
            properties.putAll(currentAttributes)
            tracking.track("$label $category", type, properties)
        }
    }

    private companion object {
        const val SOURCE = "source"
        const val ACTION = "action"
        const val ACTION_SUBJECT = "actionSubject"
        const val ACTION_SUBJECT_ID = "actionSubjectId"
        const val TAGS = "tags"
        const val CONTAINERS = "containers"
        const val CONTAINER_TYPE = "containerType"
        const val CONTAINER_ID = "containerId"
        const val OBJECT_TYPE = "objectType"
        const val OBJECT_ID = "objectId"
    }
}
