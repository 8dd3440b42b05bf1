/*
 * Supplies plain type renderers that each record the localId attribute of the content node whose
 * rendering starts, storing it on the factory. Every renderer this factory creates writes to the
 * same field, so the most recent start wins.
 */
package com.atlassian.mobilekit.editor.mini.internal

import android.text.Editable

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.core.RenderFactory
import com.atlassian.mobilekit.renderer.core.render.PlainRender

internal class ItemListRenderFactory : RenderFactory {

    /** Holds the localId of the content whose rendering started last */
    var currentListLocalId: String? = null

    override fun createTypeRender(config: BaseRenderer): TypeRender = object : PlainRender(config) {
        override fun start(out: Editable, content: Content) {
            // The plain start behaviour runs first, and the id is recorded afterwards.
            super.start(out, content)

            // A null attrs map, a missing key or a non-String value stores null, which overwrites
            // any earlier id.
            currentListLocalId = content.attrs?.get("localId") as? String
        }
    }

}
