/*
 * Renders a hard break as a newline and turns such text back into a hardBreak node.
 */
package com.atlassian.mobilekit.renderer.core.render

import android.text.Editable
import android.text.Spanned

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer

internal class HardBreakRender(config: BaseRenderer) : TypeRender(config) {
    override fun from(out: Editable, content: Content) {
        super.from(out, content)
        out.append('\n')
    }

    /**
     * Returns a hardBreak whatever the substring or span.
     */
    override fun toContent(substring: Spanned, span: Any?): Content {
        return Content.hardBreak()
    }
}
