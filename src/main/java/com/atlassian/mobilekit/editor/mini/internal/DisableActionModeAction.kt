/*
 * Wraps the view's action-mode toolbar disabling as a reusable no-argument callback.
 */
package com.atlassian.mobilekit.editor.mini.internal

internal class DisableActionModeAction(private val view: EditorLightView) : () -> Unit {
    override fun invoke() {
        view.disableActionModeInToolbar()
    }
}
