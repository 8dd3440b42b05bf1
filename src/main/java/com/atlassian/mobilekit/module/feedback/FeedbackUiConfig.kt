package com.atlassian.mobilekit.module.feedback

import androidx.annotation.IdRes
import androidx.annotation.StringRes

/**
 * Texts and options of the feedback screen: its title, the hint of the text field, the dialog
 * shown once feedback was sent, whether the e-mail field is always shown (otherwise only when the
 * user may be contacted and the app knows no e-mail), and the view result snackbars are shown on
 * (0 = the activity's content).
 */
data class FeedbackUiConfig(
    @StringRes val toolbarTitleTextResourceId: Int = R.string.mk_fb_send_feedback,
    @StringRes val hintTextResourceId: Int = R.string.mk_fb_feedback_hint,
    @StringRes val successTitleResourceId: Int = R.string.mk_fb_feedback_sent,
    @StringRes val successDescriptionResourceId: Int = R.string.mk_fb_feedback_sent_description,
    val emailFieldAlwaysOn: Boolean = false,
    @IdRes val notificationViewId: Int = 0
)
