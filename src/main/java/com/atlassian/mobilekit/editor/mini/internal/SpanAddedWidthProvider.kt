/*
 * Returns the current width of the watcher's editor view each time it is invoked.
 */
package com.atlassian.mobilekit.editor.mini.internal

internal class SpanAddedWidthProvider(private val watcher: EditorLightView.EditorLightSpanWatcher) : () -> Int {
    override fun invoke(): Int {
        return watcher.editorLightView.width
    }
}
