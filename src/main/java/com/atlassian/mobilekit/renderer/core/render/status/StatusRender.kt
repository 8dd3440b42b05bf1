/*
 * Renders a status node by appending its text in upper case, then covering that text with a
 * StatusLozenge coloured from the node's color attribute.
 */
package com.atlassian.mobilekit.renderer.core.render.status

import android.text.Editable
import android.text.Spanned
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import java.util.Locale

class StatusRender(renderConfig: BaseRenderer) : TypeRender(renderConfig) {

    override fun from(out: Editable, content: Content) {
        // The cast throws if the text attribute comes back null.
        val rawText = Content.getAttrAsString(content, "text") as String

        // Upper-casing follows the device's default locale.
        out.append(rawText.uppercase(Locale.getDefault()))
        super.from(out, content)
    }

    override fun end(out: Editable, content: Content) {
        super.end(out, content)
        val context = renderer.context
        val color = mapColor(Content.getAttrAsString(content, "color"))
        // The span covers the start–end range as it stands after super.end has run.
        out.setSpan(
            StatusLozenge(context, color),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private fun mapColor(color: String?): StatusColor =
        StatusColor.values().firstOrNull { it.adfName == color } ?: StatusColor.NEUTRAL
}
