/*
 * Each item goes through the base dispatchToContent. The output it adds, minus a trailing newline,
 * is covered by a ListItemSpan with no number, so a bullet is drawn in front of it.
 */
package com.atlassian.mobilekit.renderer.core.render.list

import android.text.Editable
import android.text.Spanned

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer

/**
 * A bullet list: each item on lines of its own, indented, with a bullet in front.
 */
class BulletListRender(config: BaseRenderer) : TypeRender(config) {

    override fun dispatchToContent(out: Editable, content: Content, index: Int, size: Int) {
        val itemStart = out.length
        super.dispatchToContent(out, content, index, size)
        // An item that wrote "a\n" at 10..12 gets a span over 10..11; an item that wrote only "\n"
        // gets none.
        val itemEnd = if (out.length > itemStart && out[out.length - 1] == '\n') out.length - 1 else out.length
        if (itemEnd > itemStart) {
            out.setSpan(ListItemSpan(renderer.context, null, nestLevelOf(content)), itemStart, itemEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
