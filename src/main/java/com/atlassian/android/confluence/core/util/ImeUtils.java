/*
 * Thin wrappers over the SystemUtils keyboard calls, so callers pass only the text field.
 */
package com.atlassian.android.confluence.core.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.atlassian.android.common.app.utils.SystemUtils;

/**
 * Shows and hides the soft keyboard (IME) for a text field.
 */
public final class ImeUtils {

    private ImeUtils() {
    }

    /**
     * Focuses the view and asks for the keyboard to be shown for it. The request is implicit, so
     * the keyboard stays down where a hardware keyboard is in use.
     */
    public static void showIme(View view) {
        // Focus comes first because an input method request serves the focused view.
        view.requestFocus();
        SystemUtils.showSoftKeyboard(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard of the view's window. The view keeps its focus.
     */
    public static void hideIme(View view) {
        SystemUtils.hideSoftKeyboard(view);
    }
}
