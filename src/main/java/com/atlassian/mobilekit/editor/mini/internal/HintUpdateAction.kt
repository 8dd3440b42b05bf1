/*
 * Captures a hint, which may be null, and on invocation passes it to the span watcher's
 * setHintIfDifferent.
 */
package com.atlassian.mobilekit.editor.mini.internal

internal class HintUpdateAction(private val watcher: EditorLightView.EditorLightSpanWatcher, private val hintToSet: CharSequence?) : () -> Unit {
    override fun invoke() {
        watcher.setHintIfDifferent(hintToSet)
    }
}
