/*
 * from writes a fixed localized message in place of the node, and end wraps that message in an
 * UnsupportedContentSpan.
 */
package com.atlassian.mobilekit.renderer.core.render

import android.text.Editable
import android.text.Spanned

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.core.render.span.UnsupportedContentSpan
import com.atlassian.mobilekit.renderer.nativerenderer.R

/**
 * A node the renderer can't show: a dashed box saying so, in place of the node. Its children are
 * not rendered.
 */
class UnsupportedContentRender(config: BaseRenderer) : TypeRender(config) {

    override fun from(out: Editable, content: Content) {
        // super.from is not called here, so contentStart is set by hand just before the message is
        // appended.
        contentStart = out.length
        out.append(renderer.context.getString(R.string.renderer_unsupported_content))
    }

    override fun end(out: Editable, content: Content) {
        super.end(out, content)
        if (end <= start) return
        // The span is given the same text that sits in the output range.
        val displayText = out.subSequence(start, end).toString()
        out.setSpan(UnsupportedContentSpan(renderer.context, displayText), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
