/*
 * Shows a one-button alert dialog whose title and message are read from the fragment's arguments.
 * The companion `show` picks the success subclass for success types and resolves the type's string
 * resources into the argument bundle. It then shows the fragment under a tag taken from its class
 * name.
 */
package com.atlassian.mobilekit.module.feedback

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

internal open class FeedbackInfoDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())

        // If the arguments or a key are absent, the general error title and description are used
        // instead.
        val title = arguments?.getString(KEY_DIALOG_TITLE) ?: getString(R.string.mk_fb_general_error_dialog_title)
        val description =
            arguments?.getString(KEY_DIALOG_DESCRIPTION) ?: getString(R.string.mk_fb_general_error_dialog_description)

        builder.setTitle(title)
        builder.setMessage(description)
        builder.setPositiveButton(getString(android.R.string.ok), { _, _ ->
            onPositiveButtonClick()
        })

        return builder.create()
    }

    /**
     * Open so a subclass can change what OK does; here it only dismisses the dialog.
     */
    protected open fun onPositiveButtonClick() {
        this.dismiss()
    }

    companion object {
        fun show(
            activity: AppCompatActivity,
            feedbackInfoDialogType: FeedbackInfoDialogType
        ) {
            // Only SuccessFeedbackInfo gets the subclass; every other type uses this base dialog.
            val fragment: FeedbackInfoDialogFragment = when (feedbackInfoDialogType) {
                is FeedbackInfoDialogType.SuccessFeedbackInfo -> {
                    FeedbackSuccessDialogFragment()
                }
                else -> {
                    FeedbackInfoDialogFragment()
                }
            }

            // Titles and descriptions are stored as resolved strings rather than resource ids.
            fragment.arguments = Bundle().apply {
                putString(KEY_DIALOG_TITLE, activity.getString(feedbackInfoDialogType.titleRes))
                putString(KEY_DIALOG_DESCRIPTION, activity.getString(feedbackInfoDialogType.descriptionRes))
            }

            // Because the tag is the concrete class's simple name, success dialogs and other
            // dialogs get different tags.
            fragment.show(activity.supportFragmentManager, fragment.javaClass.simpleName)
        }

        private const val KEY_DIALOG_TITLE = "dialogTitleKey"
        private const val KEY_DIALOG_DESCRIPTION = "dialogDescriptionKey"
    }
}
