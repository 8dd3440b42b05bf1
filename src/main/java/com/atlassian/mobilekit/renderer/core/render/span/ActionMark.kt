/*
 * Link span for action marks: appendMarks writes an ACTION mark with markAttr as its href, and a
 * click goes to the listener, or to URLSpan's default click handling when no listener is given.
 */
package com.atlassian.mobilekit.renderer.core.render.span

import android.text.style.URLSpan
import android.view.View
import com.atlassian.mobilekit.adf.builder.TextBuilder
import com.atlassian.mobilekit.module.editor.content.MarkType
import com.atlassian.mobilekit.renderer.core.render.ActionMarkListener

class ActionMark(private val markAttr: String, private val actionMarkListener: ActionMarkListener?) : URLSpan(markAttr), MarkSpan {
    override fun appendMarks(textBuilder: TextBuilder<*>) {
        textBuilder.withMark(MarkType.ACTION, "href", markAttr)
    }

    override fun onClick(widget: View) {
        actionMarkListener?.onActionMarkClicked(markAttr) ?: super.onClick(widget)
    }
}
