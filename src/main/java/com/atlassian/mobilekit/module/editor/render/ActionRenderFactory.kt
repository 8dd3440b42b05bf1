/*
 * createTypeRender only defers to the supplied lambda, so this factory adds no rendering of its
 * own. wrapContentIfNeeded looks for an ActionMarkerSpan anywhere in the text and, when it finds
 * one, opens a task on the builder.
 */
package com.atlassian.mobilekit.module.editor.render

import android.text.Spanned

import com.atlassian.mobilekit.adf.builder.DocumentBuilder
import com.atlassian.mobilekit.adf.builder.ParagraphBuilder
import com.atlassian.mobilekit.module.actions.ActionMarkerSpan
import com.atlassian.mobilekit.module.editor.content.ActionState
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.core.RenderFactory

/**
 * Task items in an editor: rendered by [createRender], and, when the edited text carries an
 * [ActionMarkerSpan], written back as a task (its list and item ids kept) holding the text.
 */
class ActionRenderFactory(private val createRender: (BaseRenderer) -> TypeRender) : RenderFactory {

    override fun createTypeRender(config: BaseRenderer): TypeRender = createRender(config)

    override fun wrapContentIfNeeded(spanned: Spanned, builder: DocumentBuilder): ParagraphBuilder<DocumentBuilder>? {
        // With several markers, only the first returned by getSpans is used. With none, null
        // leaves the text unwrapped.
        val marker = spanned.getSpans(0, spanned.length, ActionMarkerSpan::class.java).firstOrNull() ?: return null
        return builder.action(ActionState.TODO, marker.listLocalId, marker.localId)
    }
}
