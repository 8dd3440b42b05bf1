/*
 * Each dialog kind carries a title and a description string resource. The three errors are fixed
 * singletons, while the success dialog is built from a screen's config, so its texts can differ
 * per app.
 */
package com.atlassian.mobilekit.module.feedback

import androidx.annotation.StringRes

/**
 * The dialogs the feedback screen shows: why a send was refused (no text, offline), that it failed,
 * or that it succeeded (texts from the screen's [FeedbackUiConfig]).
 */
sealed class FeedbackInfoDialogType(@StringRes val titleRes: Int, @StringRes val descriptionRes: Int) {
    object EmptyFeedbackError :
        FeedbackInfoDialogType(R.string.mk_fb_feedback_empty_title, R.string.mk_fb_feedback_empty)

    object OfflineError :
        FeedbackInfoDialogType(R.string.mk_fb_device_offline_title, R.string.mk_fb_device_offline)

    object GeneralError : FeedbackInfoDialogType(
        R.string.mk_fb_general_error_dialog_title,
        R.string.mk_fb_general_error_dialog_description
    )

    class SuccessFeedbackInfo(uiConfig: FeedbackUiConfig) :
        FeedbackInfoDialogType(uiConfig.successTitleResourceId, uiConfig.successDescriptionResourceId)
}
