/*
 * Wraps the view's decision-mode toolbar disabling as a reusable no-argument callback.
 */
package com.atlassian.mobilekit.editor.mini.internal

internal class DisableDecisionModeAction(private val view: EditorLightView) : () -> Unit {
    override fun invoke() {
        view.disableDecisionModeInToolbar()
    }
}
