/*
 * Feedback categories; events send them lowercased, so HOW_DO_I becomes "how_do_i".
 */
package com.atlassian.mobilekit.module.feedback.analytics

enum class FeedbackType {
    BUG, IMPROVEMENT, HOW_DO_I
}
