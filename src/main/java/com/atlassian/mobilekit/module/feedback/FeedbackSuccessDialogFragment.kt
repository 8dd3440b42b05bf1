/*
 * A success dialog that forwards its OK click to the host activity. The listener is captured in
 * onAttach, so onPositiveButtonClick must only run after attachment, or the lateinit field throws.
 * The parent's own click handling runs first, then the host is told.
 */
package com.atlassian.mobilekit.module.feedback

import android.content.Context

/**
 * The dialog shown once feedback was sent. Its OK button tells the host activity, which must
 * implement [OnFeedbackSuccessDialogPositiveClick] (onAttach throws ClassCastException otherwise).
 */
internal class FeedbackSuccessDialogFragment : FeedbackInfoDialogFragment() {

    interface OnFeedbackSuccessDialogPositiveClick {
        fun onFeedbackSuccessDialogPositiveClick()
    }

    private lateinit var onFeedbackSuccessDialogPositiveClick: OnFeedbackSuccessDialogPositiveClick

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onFeedbackSuccessDialogPositiveClick = context as OnFeedbackSuccessDialogPositiveClick
    }

    override fun onPositiveButtonClick() {
        super.onPositiveButtonClick()
        onFeedbackSuccessDialogPositiveClick.onFeedbackSuccessDialogPositiveClick()
    }
}
