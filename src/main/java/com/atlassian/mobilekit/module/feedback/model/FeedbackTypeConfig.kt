package com.atlassian.mobilekit.module.feedback.model

/**
 * The tracker's field for the feedback type and the ids of its bug, improvement and question
 * options.
 */
data class FeedbackTypeConfig(
    val fieldId: String = "feedbackType",
    val bugTypeValueId: String = "bug",
    val improvementTypeValueId: String = "improvement",
    val questionTypeValueId: String = "question"
)
