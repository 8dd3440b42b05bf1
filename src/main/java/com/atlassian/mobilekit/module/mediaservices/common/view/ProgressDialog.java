/*
 * A platform progress dialog that records whether the user cancelled it. Passing a cancel listener
 * makes it cancelable by back press and by touching outside, and adds a Cancel negative button
 * that is tinted with the primary color when the dialog is shown. cancel, back presses and, when
 * cancelable, touches outside the decor bounds all set a flag that wasCancelled reports, and
 * nothing clears that flag.
 */
package com.atlassian.mobilekit.module.mediaservices.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.atlassian.mobilekit.module.mediaservices.common.R;

public class ProgressDialog extends android.app.ProgressDialog {
    private static final String TAG = ProgressDialog.class.getSimpleName();

    /**
     * Only cancelEvent writes this field, and only to true, so a reused dialog keeps reporting a
     * cancellation.
     */
    private boolean cancelled = false;
    /**
     * Set only when a listener is given; it gates the outside-touch check in onTouchEvent.
     */
    private boolean isCancelable = false;

    public ProgressDialog(Context context, @Nullable OnCancelListener onCancelListener) {
        super(context);

        if (onCancelListener != null) {
            isCancelable = true;
            makeCancellable(onCancelListener);
            //Style cancel button with the theme's primary color
            onShowWhenCancelable();
        }
    }

    private void onShowWhenCancelable() {
        setOnShowListener(new OnShowListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onShow(DialogInterface dialog) {
                // Context.getColor(int) needs API 23, and the negative button can only be styled
                // once the dialog is shown.
                getButton(Dialog.BUTTON_NEGATIVE).setTextColor(getContext().getColor(R.color.colorPrimary));
            }
        });
    }

    @Override
    public void cancel() {
        // The Cancel button, touches outside and back presses can all reach this method, so
        // cancelEvent may run more than once for one cancellation; that only repeats the log line.
        super.cancel();
        cancelEvent();
    }

    private void makeCancellable(OnCancelListener onCancelListener) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(onCancelListener);
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.mediaservices_common_action_cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The flag is set before the platform handles the back press, whatever the platform then
        // does with it.
        cancelEvent();
        Sawyer.safe.d(TAG, "Dialog back pressed");
        super.onBackPressed();
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isCancelable) { //Avoid checking if not cancellable
            Rect dialogBounds = new Rect();
            getWindow().getDecorView().getHitRect(dialogBounds);

            // A touch point outside the decor view's hit rectangle counts as a cancellation; the
            // event is still passed on to the platform.
            if (!dialogBounds.contains((int) event.getX(), (int) event.getY())) {
                cancelEvent();
            }
        }

        return super.onTouchEvent(event);
    }

    private void cancelEvent() {
        Sawyer.safe.d(TAG, "Cancel ProgressDialog");
        cancelled = true; //mark as cancelled
    }
}
