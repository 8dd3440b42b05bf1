/*
 * createTypeRender only defers to the supplied lambda. wrapContentIfNeeded takes the first
 * DecisionMarkerSpan in the text, if there is one, and opens a decision on the builder.
 */
package com.atlassian.mobilekit.module.editor.render

import android.text.Spanned

import com.atlassian.mobilekit.adf.builder.DocumentBuilder
import com.atlassian.mobilekit.adf.builder.ParagraphBuilder
import com.atlassian.mobilekit.module.actions.DecisionMarkerSpan
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.core.RenderFactory
import java.util.UUID

/**
 * Decision items in an editor: rendered by [createRender], and, when the edited text carries a
 * [DecisionMarkerSpan], written back as a decision (its list and item ids kept) holding the text.
 */
class DecisionRenderFactory(private val createRender: (BaseRenderer) -> TypeRender) : RenderFactory {

    override fun createTypeRender(config: BaseRenderer): TypeRender = createRender(config)

    override fun wrapContentIfNeeded(spanned: Spanned, builder: DocumentBuilder): ParagraphBuilder<DocumentBuilder>? {
        val marker = spanned.getSpans(0, spanned.length, DecisionMarkerSpan::class.java).firstOrNull() ?: return null
        // A missing id is replaced by a random UUID, so a decision written back always has both
        // ids. Generated ids differ on every call, so they only stay stable once the marker holds
        // them.
        return builder.decision(
            marker.listLocalId ?: UUID.randomUUID().toString(),
            marker.localId ?: UUID.randomUUID().toString()
        )
    }
}
