/*
 * Shows a dialog asking whether to turn on shake-for-feedback. Both buttons record through
 * FeedbackModule that the dialog was shown, set the shake preference and then dismiss; only the
 * enable button also opens the feedback screen. onCreateView supplies the custom content and
 * onCreateDialog removes the window title so just that content appears.
 */
package com.atlassian.mobilekit.module.feedback;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.atlassian.mobilekit.module.core.MobileKitDialogViewBuilder;

public class EnableFeedbackDialogFragment extends DialogFragment {

    private View.OnClickListener enableClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FeedbackModule.setEnableDialogDisplayed();
            FeedbackModule.setShakeForFeedback(true);
            // Opening the feedback screen happens only on the enable path, straight after shake is
            // switched on.
            FeedbackModule.showFeedbackScreen(true);

            // dismissAllowingStateLoss avoids the IllegalStateException plain dismiss() throws if
            // the host has already saved its state.
            dismissAllowingStateLoss();
        }
    };

    private View.OnClickListener disableClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FeedbackModule.setEnableDialogDisplayed();
            FeedbackModule.setShakeForFeedback(false);

            dismissAllowingStateLoss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return new MobileKitDialogViewBuilder(inflater, container)
                .title(R.string.mk_fb_confirm_shake_to_feedback)
                .message(R.string.mk_fb_shake_your_phone_for_feedback)
                .positiveButton(R.string.mk_fb_enable_feedback, enableClickListener)
                .negativeButton(R.string.mk_fb_disable_feedback, disableClickListener)
                .build();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is set, which is why it is done here
        // on the new dialog before it is returned.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }
}
