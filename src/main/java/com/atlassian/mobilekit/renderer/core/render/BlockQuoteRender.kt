/*
 * Renders a block quote by covering the node's range with a BlockQuoteSpan once the base class has
 * finished.
 */
package com.atlassian.mobilekit.renderer.core.render

import android.text.Editable
import android.text.Spanned

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.core.render.span.BlockQuoteSpan

internal class BlockQuoteRender(renderConfig: BaseRenderer) : TypeRender(renderConfig) {

    override fun end(out: Editable, content: Content) {
        super.end(out, content)
        // Set after super.end so the span uses the start and end in place at that point; exclusive
        // bounds keep text typed at either edge outside the quote.
        out.setSpan(BlockQuoteSpan(renderer.context), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
