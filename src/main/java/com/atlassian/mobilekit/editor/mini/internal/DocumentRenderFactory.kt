/*
 * Stateless singleton factory that, given a BaseRenderer, builds the view's nested DocumentRender
 * bound to that renderer.
 */
package com.atlassian.mobilekit.editor.mini.internal

import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer

internal object DocumentRenderFactory : (BaseRenderer) -> TypeRender {
    override fun invoke(it: BaseRenderer): TypeRender {
        return EditorLightView.DocumentRender(it)
    }
}
