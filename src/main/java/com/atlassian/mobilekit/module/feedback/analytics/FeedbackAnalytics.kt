/*
 * Forwards feedback analytics events to an anonymous tracker, choosing the call chain by the
 * event's sealed subtype. Each event is logged against its own screen name. Screen events are
 * logged in one call with their attributes and tags. UI, track and operational events are built up
 * from the action name and subject, then tags and attributes are added, and the event is logged.
 */
package com.atlassian.mobilekit.module.feedback.analytics

import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianAnonymousTracking

class FeedbackAnalytics(
    private val analyticsTracker: AtlassianAnonymousTracking
) {

    fun sendEvent(event: FeedbackEvent) {
        // The when covers the sealed hierarchy exhaustively, so a new subtype needs a branch here;
        // null attributes are sent as an empty map, and only UI events carry a subject id.
        when (event) {
            is FeedbackEvent.Screen -> {
                analyticsTracker.screenTracker(event.screen).log(event.attributes, event.tags)
            }
            is FeedbackEvent.UI -> {
                analyticsTracker.screenTracker(event.screen)
                    .ui()
                    .action(event.actionName, event.actionSubject)
                    .setSubjectId(event.subjectId)
                    .setTags(event.tags)
                    .setAttributes(event.attributes ?: emptyMap())
                    .log()
            }
            is FeedbackEvent.Track -> {
                analyticsTracker.screenTracker(event.screen)
                    .track()
                    .action(event.actionName, event.actionSubject)
                    .setTags(event.tags)
                    .setAttributes(event.attributes ?: emptyMap())
                    .log()
            }
            is FeedbackEvent.Operational -> {
                analyticsTracker.screenTracker(event.screen)
                    .operational()
                    .action(event.actionName, event.actionSubject)
                    .setTags(event.tags)
                    .setAttributes(event.attributes ?: emptyMap())
                    .log()
            }
        }
    }
}
