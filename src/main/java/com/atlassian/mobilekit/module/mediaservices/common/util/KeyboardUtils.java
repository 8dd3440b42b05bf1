/*
 * Hides the soft keyboard for the activity's currently focused view. It does nothing if no view
 * has focus or the input method service is unavailable. It can be injected through its no-argument
 * constructor.
 */
package com.atlassian.mobilekit.module.mediaservices.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import javax.inject.Inject;

public class KeyboardUtils {

    @Inject
    public KeyboardUtils() {
    }

    /**
     * Hides the keyboard from the windows display.
     */
    public void hideFromWindow(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
