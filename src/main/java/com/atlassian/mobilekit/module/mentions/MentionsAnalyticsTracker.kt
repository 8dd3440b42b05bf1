/*
 * Logs mention inserted, clicked and deleted events through an optional analytics context
 * provider. Each public method builds userId, userContext and accessLevel attributes and passes
 * them to track. track picks the context through EventType, merges in the constant attributes and
 * tags, sets the subject id when there is one, and logs. With a null provider nothing is logged.
 * The secondary constructor uses the system clock and random UUIDs.
 */
package com.atlassian.mobilekit.module.mentions

import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianContextTracking
import com.atlassian.mobilekit.module.mentions.Mention.AccessLevel
import java.util.UUID

class MentionsAnalyticsTracker(
    private val analyticsContextProvider: AnalyticsContextProvider?,
    private val currentTimeMillis: () -> Long,
    private val generateUuid: () -> String
) {
    constructor(
        analyticsContextProvider: AnalyticsContextProvider?
    ) : this(
        analyticsContextProvider,
        { System.currentTimeMillis() },
        { UUID.randomUUID().toString() },
    )

    /**
     * This is generated once, when the tracker is built.
     */
    private var sessionId = generateUuid()
    private var lastQuery = ""
    /**
     * This starts as NEW and is mutable within the module. Insert and delete events read it at the
     * moment they are tracked.
     */
    internal var userContext = UserContext.NEW

    fun trackMentionInserted(userId: String, accessLevel: AccessLevel?, insertType: InsertType) {
        // The subject id is the insert type's string, for example TYPEAHEAD gives "typeahead".
        track(
            eventType = EventType.TRACK,
            action = "inserted",
            actionSubject = "mention",
            actionSubjectId = insertType.toString(),
            attributes = mentionsAttributes(
                userId = userId,
                userContext = userContext,
                accessLevel = accessLevel,
            )
        )
    }

    fun trackMentionClicked(userId: String, accessLevel: AccessLevel?) {
        // Clicks always report DOCUMENT, whatever userContext currently holds.
        track(
            eventType = EventType.UI,
            action = "clicked",
            actionSubject = "mention",
            actionSubjectId = null,
            attributes = mentionsAttributes(
                userId = userId,
                userContext = UserContext.DOCUMENT,
                accessLevel = accessLevel,
            )
        )
    }

    /**
     * A mention removed from the text being edited; reported with the current userContext.
     */
    fun trackMentionDeleted(userId: String, accessLevel: AccessLevel?) {
        track(
            eventType = EventType.TRACK,
            action = "deleted",
            actionSubject = "mention",
            actionSubjectId = null,
            attributes = mentionsAttributes(
                userId = userId,
                userContext = userContext,
                accessLevel = accessLevel,
            )
        )
    }

    private fun track(
        eventType: EventType,
        action: String,
        actionSubject: String,
        actionSubjectId: String?,
        attributes: Map<String, Any>
    ) {
        // With no provider, the whole call does nothing.
        analyticsContextProvider
            ?.let { analyticsContext ->
                val builder = eventType
                    .contextTracking(analyticsContext)
                    .action(action, actionSubject)
                    .setAttributes(attributes + CONSTANT_ATTRIBUTES)
                    .setTags(CONSTANT_TAGS)
                // The subject id is only set when it is non-null, so click and delete events carry
                // none.
                actionSubjectId?.let { builder.setSubjectId(it) }
                builder.log()
            }
    }

    private fun mentionsAttributes(
        userId: String, userContext: UserContext, accessLevel: AccessLevel?
    ): Map<String, Any> =
        mapOf(
            "userId" to userId,
            "userContext" to userContext.toString(),
            "accessLevel" to (accessLevel ?: AccessLevel.NONE).toString(),
        )

    /**
     * Each constant holds the function that picks the matching context from the provider.
     */
    internal enum class EventType(val contextTracking: (AnalyticsContextProvider) -> AtlassianContextTracking) {
        OPS({ it.operationalContext() }),
        UI({ it.uiContext() }),
        TRACK({ it.trackContext() }),
    }

    private companion object {
        // These attributes are added to every logged event
        private val CONSTANT_ATTRIBUTES = mapOf<String, String>(
            "packageVersion" to "24.0.0",
            "packageName" to "mentions"
        )

        // These tags are added to every logged event
        private val CONSTANT_TAGS = listOf<String>("fabricElements")
    }

    enum class InsertType(private val value: String) {
        TYPEAHEAD("typeahead"),
        EXTERNAL_PROMPT("externalPrompt");

        /**
         * The lowercase value is returned, and track uses it as the actionSubjectId.
         */
        override fun toString(): String {
            return value
        }
    }
}
