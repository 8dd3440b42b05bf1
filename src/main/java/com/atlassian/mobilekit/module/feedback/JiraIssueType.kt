/*
 * Four request kinds; the order of the constants fixes their ordinal() and values() order.
 */
package com.atlassian.mobilekit.module.feedback

/**
 * Kind of request filed in the issue tracker. The tracker knows three feedback types: BUG,
 * IMPROVEMENT and a question; SUPPORT and TASK are both filed as a question.
 */
enum class JiraIssueType {
    BUG,
    IMPROVEMENT,
    SUPPORT,
    TASK
}
