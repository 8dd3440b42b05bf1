/*
 * Issue types the user may pick. Each pairs a label resource with its JiraIssueType, and
 * declaration order sets the dialog's row order and index-0 default.
 */
package com.atlassian.mobilekit.module.feedback

enum class IssueTypeModel(val labelResId: Int, val issueType: JiraIssueType) {
    Bug(R.string.mk_fb_feedback_type_bug, JiraIssueType.BUG),
    Improvement(R.string.mk_fb_feedback_type_improvement, JiraIssueType.IMPROVEMENT),
    HowDoI(R.string.mk_fb_feedback_type_how_do_i, JiraIssueType.SUPPORT)
}
