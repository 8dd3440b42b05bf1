/*
 * Hides the soft keyboard for a view's window through InputMethodManager, returning quietly when
 * either is unavailable.
 */
package com.atlassian.mobilekit.module.core.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Small helpers around system services.
 */
object SystemUtils {

    /**
     * Hides the soft keyboard shown for the window the view is attached to. Does nothing when the
     * view is not attached or there is no input method service.
     */
    @JvmStatic
    fun hideSoftKeyboard(view: View) {
        // A detached view has no window token, and the hide call needs one to name the window.
        val windowToken = view.windowToken ?: return
        val inputMethodManager =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // Flags of 0 hide the keyboard even when the user opened it explicitly.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }
}
