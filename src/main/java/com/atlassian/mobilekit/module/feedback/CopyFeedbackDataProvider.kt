/*
 * Builds a complete FeedbackDataProvider from an optional host provider, copying its values and
 * filling defaults where the provider or a value is absent: an empty description and field map,
 * BUG as issue type, and the values of CustomerInformation.empty. The email always comes from the
 * constructor argument and replaces whatever the host supplied.
 */
package com.atlassian.mobilekit.module.feedback

internal class CopyFeedbackDataProvider(
    feedbackDataProvider: FeedbackDataProvider?,
    email: String,
    canBeContacted: Boolean = false
) : FeedbackDataProvider {
    override val additionalDescription: String = feedbackDataProvider?.additionalDescription ?: ""
    override val issueType: JiraIssueType = feedbackDataProvider?.issueType ?: JiraIssueType.BUG
    override val customFieldsData: Map<String, Any> = feedbackDataProvider?.customFieldsData ?: emptyMap()
    /**
     * The canBeContacted argument, false by default, is used only when the host's customer
     * information is unavailable.
     */
    override val customerInformation: CustomerInformation = CustomerInformation(
        email = email,
        accountId = feedbackDataProvider?.customerInformation?.accountId
            ?: CustomerInformation.empty.accountId,
        instanceUrl = feedbackDataProvider?.customerInformation?.instanceUrl
            ?: CustomerInformation.empty.instanceUrl,
        darkMode = feedbackDataProvider?.customerInformation?.darkMode ?: CustomerInformation.empty.darkMode,
        canBeContacted = feedbackDataProvider?.customerInformation?.canBeContacted ?: canBeContacted,
        feedbackGroupId = feedbackDataProvider?.customerInformation?.feedbackGroupId ?: "defaultFeedbackGroupId",
        components = feedbackDataProvider?.customerInformation?.components ?: CustomerInformation.empty.components
    )
}
