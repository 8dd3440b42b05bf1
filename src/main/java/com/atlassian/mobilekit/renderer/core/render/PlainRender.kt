/*
 * Only isBlockContainer is overridden, to return false; all other behaviour comes from TypeRender
 * unchanged.
 */
package com.atlassian.mobilekit.renderer.core.render

import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer

/**
 * Renders the children one after the other on the same line, with no spans of its own. Editors use
 * it where the text must stay exactly what the user typed.
 */
open class PlainRender(config: BaseRenderer) : TypeRender(config) {
    override fun isBlockContainer(): Boolean = false
}
