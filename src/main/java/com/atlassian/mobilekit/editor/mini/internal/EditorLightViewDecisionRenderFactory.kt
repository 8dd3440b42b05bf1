/*
 * Creates a new decision renderer bound to one EditorLightView for each BaseRenderer it receives.
 */
package com.atlassian.mobilekit.editor.mini.internal

import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer

internal class EditorLightViewDecisionRenderFactory(
    private val view: EditorLightView
) : (BaseRenderer) -> TypeRender {

    override fun invoke(baseRenderer: BaseRenderer): TypeRender {
        // The same renderer fills both the stored parameter and the base parameter.
        return EditorLightViewDecisionRenderer(view, baseRenderer, baseRenderer)
    }
}
