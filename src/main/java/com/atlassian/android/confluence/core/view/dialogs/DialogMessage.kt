/*
 * Shows a Message as an AlertDialog. displayMessage builds the dialog from an optional title, text
 * and single positive button, then routes any dismissal to onDismiss. onReset swaps in an empty
 * dismiss listener before closing a dialog that is still showing, so a reset does not report a
 * dismissal.
 */
package com.atlassian.android.confluence.core.view.dialogs

import android.app.AlertDialog
import android.view.View

import com.atlassian.android.common.ui.messages.Message
import com.atlassian.confluence.server.R

class DialogMessage(
    private val title: String? = null,
    private val message: String? = null,
    private val cancelability: Boolean = false,
    private val button: DialogButton? = null,
    identifier: Any? = null
) : Message(identifier = identifier) {

    /**
     * Held so onReset can reach the dialog; it is not cleared after dismissal.
     */
    private var dialog: AlertDialog? = null

    override fun onReset() {
        dialog?.setOnDismissListener {}
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    override fun displayMessage(targetView: View) {
        val alertBuilder = AlertDialog.Builder(targetView.context, R.style.DialogMessageStyle)

        title?.let { alertBuilder.setTitle(it) }

        message?.let { alertBuilder.setMessage(it) }

        alertBuilder.setCancelable(cancelability)

        // With a null callback, the button only closes the dialog.
        button?.let { button ->
            alertBuilder.setPositiveButton(button.text) { _, _ ->
                button.callback?.invoke()
            }
        }

        alertBuilder.setOnDismissListener {
            onDismiss()
        }

        dialog = alertBuilder.create()
        dialog?.show()
    }

    class DialogButton(
        val text: String,
        val callback: (() -> Unit)?
    )
}
