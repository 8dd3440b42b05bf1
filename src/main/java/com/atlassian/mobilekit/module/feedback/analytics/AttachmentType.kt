/*
 * Kinds of attachment reported by attachment and feedback-send analytics events.
 */
package com.atlassian.mobilekit.module.feedback.analytics

enum class AttachmentType { SCREENSHOT, IMAGE, VIDEO, UNKNOWN }
