/*
 * Shows a confirmation dialog whose title, message and positive label come from the fragment
 * arguments, falling back to general error strings when missing. It tells the host activity when
 * the positive button is pressed. The companion show fills those arguments for the upload warning,
 * putting the formatted total attachment size into the description. Cancel only dismisses. The
 * host must implement OnFeedbackWarningDialogPositiveClick, because onAttach casts the context to
 * it.
 */
package com.atlassian.mobilekit.module.feedback

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

private const val DIALOG_TITLE_KEY = "dialogTitleKey"
private const val DIALOG_DESCRIPTION_KEY = "dialogDescriptionKey"
private const val DIALOG_POSITIVE_BUTTON_LABEL_KEY = "dialogPositiveButtonLabelKey"

internal class FeedbackWarningDialogFragment : DialogFragment() {

    interface OnFeedbackWarningDialogPositiveClick {
        fun onFeedbackWarningDialogPositiveClick()
    }

    private lateinit var onFeedbackWarningDialogPositiveClick: OnFeedbackWarningDialogPositiveClick

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onFeedbackWarningDialogPositiveClick = context as OnFeedbackWarningDialogPositiveClick
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())

        // Each value falls back independently, so a fragment created without arguments shows the
        // general error title, description and an OK label.
        val title =
            arguments?.getString(DIALOG_TITLE_KEY) ?: getString(R.string.mk_fb_general_error_dialog_title)
        val description =
            arguments?.getString(DIALOG_DESCRIPTION_KEY) ?: getString(R.string.mk_fb_general_error_dialog_description)
        val buttonLabel =
            arguments?.getString(DIALOG_POSITIVE_BUTTON_LABEL_KEY) ?: getString(android.R.string.ok)

        builder.setTitle(title)
        builder.setMessage(description)
        builder.setPositiveButton(buttonLabel) { _, _ ->
            onFeedbackWarningDialogPositiveClick.onFeedbackWarningDialogPositiveClick()
        }

        // A null listener means Cancel just closes the dialog without calling back.
        builder.setNegativeButton(getString(android.R.string.cancel), null)

        return builder.create()
    }

    companion object {
        /**
         * totalAttachmentsSize is a byte count, as Formatter.formatShortFileSize expects.
         */
        fun show(activity: AppCompatActivity, totalAttachmentsSize: Long) {
            val fragment = FeedbackWarningDialogFragment()
            val args = Bundle()
            args.putString(DIALOG_TITLE_KEY, activity.getString(R.string.mk_fb_warning_upload_dialog_title))
            // The description resource is a format string whose placeholder receives the short,
            // locale-aware size text.
            args.putString(
                DIALOG_DESCRIPTION_KEY,
                String.format(activity.getString(R.string.mk_fb_warning_upload_dialog_description), Formatter.formatShortFileSize(activity, totalAttachmentsSize))
            )
            args.putString(DIALOG_POSITIVE_BUTTON_LABEL_KEY, activity.getString(R.string.mk_fb_warning_upload_dialog_button))

            fragment.arguments = args
            // The class simple name is used as the fragment manager tag.
            fragment.show(
                activity.supportFragmentManager, FeedbackWarningDialogFragment::class.java.simpleName
            )
        }
    }
}
