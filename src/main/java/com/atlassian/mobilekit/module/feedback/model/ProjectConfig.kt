/*
 * Pairs an embeddable key with a request type identifier.
 */
package com.atlassian.mobilekit.module.feedback.model

data class ProjectConfig(
    val embeddableKey: String,
    val requestType: String
) {
    companion object {
        private val jiraGlobalFeedbackProjectConfig = ProjectConfig("<jira-embeddable-key>", "284")
        private val confluenceGlobalFeedbackProjectConfig = ProjectConfig("<confluence-embeddable-key>", "293")
        /**
         * Serves as the default projectConfig in JsdApiConfig.
         */
        val testProjectConfig = ProjectConfig("<test-embeddable-key>", "331")
    }
}
