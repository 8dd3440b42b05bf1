/*
 * Factory that returns a new UnsupportedContentRender for each request, built with the given
 * renderer config.
 */
package com.atlassian.mobilekit.renderer.core

import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.render.UnsupportedContentRender

internal object UnsupportedContentFactory: RenderFactory {
    override fun createTypeRender(config: BaseRenderer): TypeRender {
        return UnsupportedContentRender(config)
    }
}
