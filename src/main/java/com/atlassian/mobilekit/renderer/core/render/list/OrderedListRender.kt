/*
 * Works like the bullet list, with a trailing newline kept out of each item's span, but here the
 * ListItemSpan also gets the item's number.
 */
package com.atlassian.mobilekit.renderer.core.render.list

import android.text.Editable
import android.text.Spanned

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer

/**
 * An ordered list: each item on lines of its own, indented, numbered from the "order" attr (1 when
 * missing).
 */
class OrderedListRender(config: BaseRenderer) : TypeRender(config) {

    override fun dispatchToContent(out: Editable, content: Content, index: Int, size: Int) {
        val itemStart = out.length
        super.dispatchToContent(out, content, index, size)
        val itemEnd = if (out.length > itemStart && out[out.length - 1] == '\n') out.length - 1 else out.length
        if (itemEnd > itemStart) {
            // The number is order plus the item's index, so order 5 gives 5, 6, 7. An item that
            // wrote no text gets no span but still uses up its number.
            val first = Content.getAttrOrNull(content, ATTR_ORDER)?.toDoubleOrNull()?.toInt() ?: 1
            out.setSpan(
                ListItemSpan(renderer.context, (first + index).toString(), nestLevelOf(content)),
                itemStart,
                itemEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    companion object {
        private const val ATTR_ORDER = "order"
    }
}
