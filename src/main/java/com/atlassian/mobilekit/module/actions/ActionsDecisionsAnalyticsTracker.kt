/*
 * Builds and logs analytics events for checking, inserting and deleting actions and decisions.
 * Every event takes its identifiers and list position from one AnalyticsConfig. EventType routes
 * it to the UI, operational or track context, and the fixed package attributes and tag are added
 * just before it is logged.
 */
package com.atlassian.mobilekit.module.actions

import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianContextTracking

class ActionsDecisionsAnalyticsTracker(
    private val config: AnalyticsConfig
) {

    // Maps each event type to the analytics context it is tracked in.
    private enum class EventType(
        val contextTracking: (context: AnalyticsContextProvider) -> AtlassianContextTracking
    ) {
        UI({ context -> context.uiContext() }),
        OPS({ context -> context.operationalContext() }),
        TRACK({ context -> context.trackContext() })
    }

    private companion object {
        private val CONSTANT_ATTRIBUTES = mapOf(
            "packageVersion" to "20.60.0",
            "packageName" to "actions-decisions"
        )

        private val CONSTANT_TAGS = listOf("fabricElements")
    }

    private val listContext = config.listContext

    fun trackActionChecked(checked: Boolean) {
        // A check toggle is logged as a UI event whose action is checked or unchecked and whose
        // subject is action, with no subject id.
        val action = if (checked) "checked" else "unchecked"
        // userContext is sent as its toString text, while position and listSize come straight from
        // the list context.
        val attributes = mapOf(
            "containerAri" to config.containerAri,
            "objectAri" to config.objectAri,
            "localId" to config.localId,
            "listLocalId" to listContext.listLocalId,
            "userContext" to config.userContext.toString(),
            "position" to listContext.itemPosition,
            "listSize" to listContext.listSize
        )
        track(EventType.UI, action, "action", null, attributes)

    }

    fun trackActionInserted() = trackInsertedDeleted("inserted", "action")

    fun trackActionDeleted() = trackInsertedDeleted("deleted", "action")

    fun trackDecisionInserted() = trackInsertedDeleted("inserted", "decision")

    fun trackDecisionDeleted() = trackInsertedDeleted("deleted", "decision")

    /**
     * Insert and delete events go to the track context with subject text, subject id action or
     * decision, and inputMethod always set to button.
     */
    private fun trackInsertedDeleted(action: String, subjectId: String) {
        val attributes = mapOf(
            "inputMethod" to "button",
            "containerAri" to config.containerAri,
            "objectAri" to config.objectAri,
            "localId" to config.localId,
            "listLocalId" to listContext.listLocalId,
            "userContext" to config.userContext.toString(),
            "position" to listContext.itemPosition,
            "listSize" to listContext.listSize
        )
        track(EventType.TRACK, action, "text", subjectId, attributes)
    }

    private fun track(
        eventType: EventType,
        action: String,
        actionSubject: String,
        subjectId: String?,
        attributes: Map<String, Any>
    ) {
        // The subject id is set only when it is non-null. CONSTANT_ATTRIBUTES is added after the
        // per-event map, so on a key clash the packageVersion and packageName values win.
        eventType.contextTracking(config.analyticsContextProvider).action(action, actionSubject)
            .apply { subjectId?.let { setSubjectId(it) } }
            .setAttributes(attributes + CONSTANT_ATTRIBUTES)
            .setTags(CONSTANT_TAGS)
            .log()
    }
}
