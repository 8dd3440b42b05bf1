package com.atlassian.mobilekit.module.feedback.analytics

/**
 * The user turned the may-contact-me switch on (true) or off (false).
 */
class ContactMeSwitched(
    isChecked: Boolean
) : FeedbackEvent.UI(
    actionName = "switched",
    actionSubject = "toggle",
    subjectId = "contactMe",
    attributes = mapOf(
        "enabled" to isChecked
    )
)
