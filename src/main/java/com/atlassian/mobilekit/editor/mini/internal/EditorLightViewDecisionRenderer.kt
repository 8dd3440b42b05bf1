/*
 * Renders a decision node as plain text, then tags the output with a decision marker span that
 * holds the current list id and the node's localId, and marks decisions active in the toolbar.
 */
package com.atlassian.mobilekit.editor.mini.internal

import android.text.Editable
import android.text.Spannable
import com.atlassian.mobilekit.module.actions.DecisionMarkerSpan
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.core.render.PlainRender

internal class EditorLightViewDecisionRenderer(
    private val view: EditorLightView,
    private val renderer: BaseRenderer,
    currentRenderer: BaseRenderer
) : PlainRender(currentRenderer) {

    override fun end(out: Editable, currentNode: Content) {
        view.addMagicCharacter(out)
        super.end(out, currentNode)
        val localId = currentNode.attrs?.get("localId") as? String
        // The span starts at offset 0 and ends at this renderer's end; the inclusive flag lets it
        // grow when text is typed at either edge.
        out.setSpan(DecisionMarkerSpan(
            view.context,
            view.itemListRenderFactory.currentListLocalId, localId),
            0,
            this.end,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        view.editorToolbar?.viewModel?.setDecisionActive(true)
    }
}
