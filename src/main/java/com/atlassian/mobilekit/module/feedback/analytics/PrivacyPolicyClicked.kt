package com.atlassian.mobilekit.module.feedback.analytics

/**
 * The privacy policy link under the contact switch was tapped.
 */
class PrivacyPolicyClicked : FeedbackEvent.UI(
    actionName = "clicked",
    actionSubject = "link",
    subjectId = "privacyPolicy"
)
