/*
 * A single-method callback; each implementing screen decides how to hide its own progress state.
 */
package com.atlassian.mobilekit.module.feedback

/**
 * Implemented by a screen that shows progress while feedback is being sent, so the module can end
 * that state once the result is known.
 */
interface ProgressDialogActions {
    fun dismissProgressDialog()
}
