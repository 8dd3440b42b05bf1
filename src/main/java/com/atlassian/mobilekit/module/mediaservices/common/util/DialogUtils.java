/*
 * Wraps Android dialog calls in null checks so callers can pass dialogs that may not exist yet.
 * Progress dialogs switch between an indeterminate spinner and a 0–100 horizontal percentage bar.
 * enableIndeterminate flips the platform progress bar by 180 degrees and disableIndeterminate
 * undoes that flip. The factory methods build the module's own ProgressDialog type in either mode,
 * plus a plain AlertDialog list.
 */
package com.atlassian.mobilekit.module.mediaservices.common.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.text.NumberFormat;

/**
 * Dialog helper functions
 */
public class DialogUtils {
    private static final String TAG = DialogUtils.class.getSimpleName();

    /**
     * Show a dialog if it exists and isn't already showing
     */
    public static void showDialog(Dialog dialog) {
        // The isShowing check means repeated calls never call show() again on a dialog that is
        // already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Hide a dialog if it currently exists
     */
    public static void hideDialog(Dialog dialog) {
        // A dialog that is null or already hidden is left alone.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                DebugUtils.printExceptionStackTrace(e);
                Sawyer.unsafe.e(TAG, "Error dismissing dialog: %s", e.getMessage());
            }
        }
    }

    /**
     * Set a progress dialog's completed progress
     */
    public static void setProgress(ProgressDialog dialog, int percentageComplete) {
        if (dialog != null) {
            dialog.setProgress(percentageComplete);
        }
    }

    /**
     * Set a progress dialog's progress spinner to indeterminate unknown loading
     */
    public static void enableIndeterminate(ProgressDialog dialog) {
        if (dialog != null) {
            dialog.setIndeterminate(true);
            // Progress is reset to 0 and both formats are cleared, which hides the number and
            // percent labels while no real progress is known.
            dialog.setProgress(0);
            dialog.setProgressNumberFormat(null);
            dialog.setProgressPercentFormat(null);
            // The flip goes on the android.R.id.progress view, and only when the dialog's layout
            // has one.
            View progressBar = getProgressBar(dialog);
            if (progressBar != null) {
                progressBar.setRotation(180.0f);
            }
        }
    }

    /**
     * Looks up the platform progress view inside the dialog and returns null when the layout has
     * none.
     */
    private static ProgressBar getProgressBar(ProgressDialog dialog) {
        return dialog.findViewById(android.R.id.progress);
    }

    /**
     * Set a progress dialog's progress spinner to a horizontal progress bar to show definitive progress
     */
    public static void disableIndeterminate(ProgressDialog dialog) {
        if (dialog != null) {
            dialog.setIndeterminate(false);
            // A max of 100 means setProgress values are percentages, e.g. 42 is shown as 42%.
            dialog.setMax(100);
            dialog.setProgressNumberFormat(null);
            // Turns the percent label back on, formatted for the default locale.
            dialog.setProgressPercentFormat(NumberFormat.getPercentInstance());
            View progressBar = getProgressBar(dialog);
            // Only a bar flipped by enableIndeterminate is reset, so a rotation set by other code
            // is kept.
            if (progressBar != null && progressBar.getRotation() == 180.0f) {
                progressBar.setRotation(0);
            }
        }
    }

    /**
     * Update a dialog's text message
     */
    public static void setMessage(ProgressDialog dialog, String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    /**
     * Return an indefinite loading progress dialog
     */
    public static com.atlassian.mobilekit.module.mediaservices.common.view.ProgressDialog indeterminateDialog(Context context, DialogInterface.OnCancelListener onCancelListener) {
        com.atlassian.mobilekit.module.mediaservices.common.view.ProgressDialog dialog =
                new com.atlassian.mobilekit.module.mediaservices.common.view.ProgressDialog(context, onCancelListener);
        // Starts in spinner mode; call disableIndeterminate to switch once real progress is known.
        dialog.setIndeterminate(true);
        return dialog;
    }

    /**
     * Return a definitively loading progress dialog
     */
    public static com.atlassian.mobilekit.module.mediaservices.common.view.ProgressDialog determinateDialog(Context context, DialogInterface.OnCancelListener onCancelListener) {
        com.atlassian.mobilekit.module.mediaservices.common.view.ProgressDialog dialog =
                new com.atlassian.mobilekit.module.mediaservices.common.view.ProgressDialog(context, onCancelListener);
        // Set up as a horizontal bar out of 100 with the raw count label hidden, so only the
        // percent label shows.
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        dialog.setProgressNumberFormat(null);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        return dialog;
    }

    /**
     * Return a list dialog
     */
    public static AlertDialog listDialog(Context context, String[] choices,
                                         DialogInterface.OnClickListener onClickListener) {
        // Each choice becomes a row, and the click listener gets the index of the tapped row in
        // choices.
        return new AlertDialog.Builder(context)
                .setItems(choices, onClickListener)
                .create();
    }
}
