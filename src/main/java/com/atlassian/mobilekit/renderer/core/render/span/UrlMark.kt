/*
 * Link span that writes itself back as a LINK mark with the URL as href, and sends taps to the
 * listener if one is set, otherwise to URLSpan's default click handling.
 */
package com.atlassian.mobilekit.renderer.core.render.span

import android.text.style.URLSpan
import android.view.View
import com.atlassian.mobilekit.adf.builder.TextBuilder
import com.atlassian.mobilekit.module.editor.content.MarkType
import com.atlassian.mobilekit.renderer.core.render.OnUrlClickListener

internal class UrlMark(url: String, private val onUrlClickListener: OnUrlClickListener?) :
    URLSpan(url), MarkSpan {

    override fun appendMarks(textBuilder: TextBuilder<*>) {
        textBuilder.withMark(MarkType.LINK, "href", url)
    }

    override fun onClick(widget: View) {
        if (onUrlClickListener != null) {
            onUrlClickListener.onUrlClicked(url)
        } else {
            super.onClick(widget)
        }
    }
}
