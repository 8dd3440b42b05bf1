/*
 * Stateless singleton factory that builds a new PlainRender around each BaseRenderer passed in and
 * adds no view-specific behaviour.
 */
package com.atlassian.mobilekit.editor.mini.internal

import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.core.render.PlainRender

internal object PlainRenderFactory2 : (BaseRenderer) -> TypeRender {
    override fun invoke(it: BaseRenderer): TypeRender {
        return PlainRender(it)
    }
}
