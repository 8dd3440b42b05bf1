/*
 * Editable factory that attaches the view's span watcher to each new editable, so the watcher sees
 * span changes in the buffer from the moment it is created.
 */
package com.atlassian.mobilekit.editor.mini.internal

import android.text.Editable
import android.text.Spannable
import com.atlassian.mobilekit.infrastructure.logging.Sawyer

internal class EditorLightViewEditableFactory(
    private val spanWatcher: EditorLightView.EditorLightSpanWatcher
) : Editable.Factory() {

    override fun newEditable(source: CharSequence): Editable {
        Sawyer.safe.d("EditorLight", "new Editable")
        val editable = super.newEditable(source)
        // Covers 0 to source.length, so an empty source gives a zero-length span.
        editable.setSpan(spanWatcher, 0, source.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE or Spannable.SPAN_MARK_MARK)
        return editable
    }
}
