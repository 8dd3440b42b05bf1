/*
 * Groups project settings, base URL and contact, feedback-type and additional-context settings,
 * each with a default.
 */
package com.atlassian.mobilekit.module.feedback.model

data class JsdApiConfig(
    val projectConfig: ProjectConfig = ProjectConfig.testProjectConfig,
    val baseUrl: String = "https://jsd-widget.atlassian.com/",
    val canBeContactedConfig: CanBeContactedConfig = CanBeContactedConfig(),
    val feedbackTypeConfig: FeedbackTypeConfig = FeedbackTypeConfig(),
    val additionalContextConfig: AdditionalContextConfig = AdditionalContextConfig()
) {
    /**
     * An empty companion still allows extension members on JsdApiConfig.Companion.
     */
    companion object
}
