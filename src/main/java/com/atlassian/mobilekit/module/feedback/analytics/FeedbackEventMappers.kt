/*
 * Maps module-side models onto the analytics vocabulary. Both when expressions have no else
 * branch, so a new launch source or issue type stops compilation here until it is given a mapping.
 */
package com.atlassian.mobilekit.module.feedback.analytics

import com.atlassian.mobilekit.module.feedback.FeedbackLaunchSource
import com.atlassian.mobilekit.module.feedback.IssueTypeModel

/**
 * The screen source reported for a launch source; Other keeps its type.
 */
fun FeedbackLaunchSource.toFeedbackScreenSource(): FeedbackScreenSource = when (this) {
    is FeedbackLaunchSource.Shake -> FeedbackScreenSource.Shake
    is FeedbackLaunchSource.Settings -> FeedbackScreenSource.Settings
    is FeedbackLaunchSource.Other -> FeedbackScreenSource.Other(type)
}

/**
 * The reported type of the type chosen on the screen.
 */
fun IssueTypeModel.toFeedbackType(): FeedbackType = when (this) {
    IssueTypeModel.Bug -> FeedbackType.BUG
    IssueTypeModel.Improvement -> FeedbackType.IMPROVEMENT
    IssueTypeModel.HowDoI -> FeedbackType.HOW_DO_I
}
