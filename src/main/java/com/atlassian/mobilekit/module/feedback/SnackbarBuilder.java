/*
 * Builds a Snackbar from a string resource, with the text in white and anchored to the view that
 * FeedbackModule names, or to the activity's content view otherwise.
 */
package com.atlassian.mobilekit.module.feedback;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarBuilder {
    public static Snackbar build(Activity activity, int messageId) {
        // A duration of 0 is Snackbar.LENGTH_LONG.
        return Snackbar.make(getNotificationView(activity), applyColorSpan(activity.getString(messageId)), 0);
    }

    private static SpannableStringBuilder applyColorSpan(String messageText) {
        // -1 is Color.WHITE; flag 18 is SPAN_INCLUSIVE_INCLUSIVE, covering the whole text.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(-1);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(messageText);
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, spannableStringBuilder.length(), 18);
        return spannableStringBuilder;
    }

    private static View getNotificationView(Activity activity) {
        int resId = FeedbackModule.getNotificationViewId();
        // An ID of 0 means no view was configured, so the content view is used; a configured ID
        // that finds no view also falls back to it.
        View view = activity.findViewById(resId == 0 ? android.R.id.content : resId);
        return view == null ? activity.findViewById(android.R.id.content) : view;
    }
}
