/*
 * Sealed hierarchy of feedback analytics events, split into screen, UI, track and operational
 * families that FeedbackAnalytics dispatches on.
 */
package com.atlassian.mobilekit.module.feedback.analytics

/**
 * Every shown subtype keeps the default screen and tags, because the nested classes pass only the
 * event type.
 */
sealed class FeedbackEvent(private val type: EventType,
                           val screen: String = "feedbackScreen",
                           val tags: List<String> = PRODUCT_TAG) {

    sealed class Screen(val attributes: Map<String, Any>) : FeedbackEvent(EventType.SCREEN)
    sealed class UI(val actionName: String,
                    val actionSubject: String,
                    val subjectId: String,
                    val attributes: Map<String, Any>? = null) : FeedbackEvent(EventType.UI)
    sealed class Track(val actionName: String,
                       val actionSubject: String,
                       val attributes: Map<String, Any>? = null) : FeedbackEvent(EventType.TRACK)
    /**
     * Unlike Track, attributes here has no default, so subclasses must pass a map or null.
     */
    sealed class Operational(val actionName: String,
                             val actionSubject: String,
                             val attributes: Map<String, Any>?) : FeedbackEvent(EventType.OPERATIONAL)
}
