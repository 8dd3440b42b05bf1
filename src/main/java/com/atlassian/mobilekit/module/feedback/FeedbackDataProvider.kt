/*
 * Host-app interface read by FeedbackModule whenever a report is built; per send the module wraps
 * it, and an e-mail typed on screen takes the place of the one in customerInformation.
 */
package com.atlassian.mobilekit.module.feedback

/**
 * Supplies what the host app knows about the person sending feedback: an extra block appended to
 * the description, the issue type to file when the screen gives none, custom field values sent as
 * additional context, and the customer's details (e-mail, account, instance, components).
 */
interface FeedbackDataProvider {
    val additionalDescription: String
    val issueType: JiraIssueType
    val customFieldsData: Map<String, Any>
    val customerInformation: CustomerInformation
}
