/*
 * Shows the soft keyboard for a view after it takes focus, retrying on a delay while showing
 * fails.
 */
package com.atlassian.mobilekit.editor.core.internal

import android.view.View
import android.view.inputmethod.InputMethodManager
import com.atlassian.mobilekit.androidextensions.getInputMethodManager

internal fun View.showSoftKeyboardWithRetry(retryCount: Int, delayMillis: Long = 100L) {
    if (requestFocus()) {
        context.getInputMethodManager()?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT).also { result ->
            if (result == false && retryCount > 0) {
                postDelayed({
                    showSoftKeyboardWithRetry(retryCount - 1, delayMillis)
                }, delayMillis)
            }
        }
    }
}
