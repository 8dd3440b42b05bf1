/*
 * Renders an inline extension by first rendering its children, then handing the same node to a
 * second renderer chosen from its parameters. This render's own start and end wrap both outputs.
 */
package com.atlassian.mobilekit.renderer.core.render

import android.text.Editable

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.core.render.smartlink.SmartLinkRender

/**
 * An inline extension (macro). One that links to an issue ("parameters" > "macroParams" >
 * "jiraLink") is shown as a smart link to that URL; any other is shown as unsupported content.
 */
class InlineExtensionRender(
    config: BaseRenderer,
    private val smartLinkRenderFactory: SmartLinkRender.SmartLinkRenderFactory
) : TypeRender(config) {

    override fun from(out: Editable, content: Content) {
        super.from(out, content)
        // The delegate runs its own start, from and end on this node, so its offsets cover only
        // its own output.
        val delegate: TypeRender = linkOf(content)
            ?.let { smartLinkRenderFactory.createSmartLinkRender(overrideUrl = it) }
            ?: UnsupportedContentRender(renderer)
        delegate.render(out, content)
    }

    private fun linkOf(content: Content): String? {
        val parameters = content.attrs?.get(Content.ATTR_PARAMETERS) as? Map<*, *> ?: return null
        val macroParams = parameters[Content.ATTR_PARAMETERS_MACRO_PARAMS] as? Map<*, *> ?: return null
        val link = macroParams[Content.ATTR_PARAMETERS_MACRO_PARAMS_JIRA_LINK] ?: return null
        // Macro parameters hold their value under "value"
        val url = (link as? Map<*, *>)?.get(Content.ATTR_VALUE) ?: link
        // A blank link counts as none and falls back to unsupported content.
        return url.toString().takeIf { it.isNotBlank() }
    }
}
