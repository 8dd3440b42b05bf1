/*
 * Result of feedback form validation: either no error or an incorrect email.
 */
package com.atlassian.mobilekit.module.feedback

sealed class FeedbackValidationError {
    object None: FeedbackValidationError()
    object IncorrectEmail: FeedbackValidationError()
}
