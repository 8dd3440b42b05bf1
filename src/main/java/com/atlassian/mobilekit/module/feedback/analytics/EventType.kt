/*
 * Categories of analytics event, one for each FeedbackEvent subclass family.
 */
package com.atlassian.mobilekit.module.feedback.analytics

enum class EventType { SCREEN, UI, TRACK, OPERATIONAL }
