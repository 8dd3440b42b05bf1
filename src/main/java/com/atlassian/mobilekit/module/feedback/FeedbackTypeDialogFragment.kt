/*
 * Shows a single-choice dialog listing every IssueTypeModel value and reports the chosen one to
 * the hosting activity when OK is pressed. The companion show stores the preselected type in the
 * fragment arguments. onCreateDialog reads it back to check a row, records taps in userChoice, and
 * the OK button hands that choice to the listener captured in onAttach. The host activity must
 * implement OnFeedbackTypeDialogPositiveClick, because onAttach casts the context to it.
 */
package com.atlassian.mobilekit.module.feedback

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

private const val DIALOG_SELECTED_TYPE_KEY = "dialogSelectedTypeKey"

internal class FeedbackTypeDialogFragment : DialogFragment() {

    interface OnFeedbackTypeDialogPositiveClick {
        fun onFeedbackTypeDialogPositiveClick(dialog: DialogFragment, choice: IssueTypeModel)
    }

    private lateinit var onFeedbackTypeDialogPositiveClick: OnFeedbackTypeDialogPositiveClick
    private var userChoice: IssueTypeModel = IssueTypeModel.Bug

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.mk_fb_feedback_type_title))

        val values = IssueTypeModel.values()
        val labels = values.map { requireActivity().getText(it.labelResId) }.toTypedArray()

        // Without arguments or the key, nothing is preselected, so both the checked row and
        // userChoice fall back to index 0, which is Bug.
        val selected = arguments?.getSerializable(DIALOG_SELECTED_TYPE_KEY) as IssueTypeModel?
        userChoice = selected ?: values[0]

        // which is a row index into labels, which were built in values() order, so it maps
        // straight back to the enum constant.
        builder.setSingleChoiceItems(labels, selected?.ordinal ?: 0) { _, which ->
            userChoice = IssueTypeModel.values()[which]
        }

        builder.setPositiveButton(getString(android.R.string.ok)) { _, _ ->
            onFeedbackTypeDialogPositiveClick.onFeedbackTypeDialogPositiveClick(this, userChoice)
        }

        builder.setNegativeButton(getString(android.R.string.cancel), null)

        return builder.create()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException if the host context does not implement the callback interface.
        onFeedbackTypeDialogPositiveClick = context as OnFeedbackTypeDialogPositiveClick
    }

    companion object {
        fun show(activity: AppCompatActivity, selectedIssueType: IssueTypeModel) {
            val fragment = FeedbackTypeDialogFragment()

            val args = Bundle()
            args.putSerializable(DIALOG_SELECTED_TYPE_KEY, selectedIssueType)

            fragment.arguments = args

            fragment.show(
                activity.supportFragmentManager, FeedbackTypeDialogFragment::class.java.simpleName
            )
        }
    }
}
