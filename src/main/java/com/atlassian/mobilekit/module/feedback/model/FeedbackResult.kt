/*
 * Outcome as either Success or Failed, which holds the causing Throwable.
 */
package com.atlassian.mobilekit.module.feedback.model

sealed class FeedbackResult {
    object Success : FeedbackResult()

    data class Failed(val throwable: Throwable) : FeedbackResult()
}
