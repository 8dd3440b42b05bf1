package com.atlassian.mobilekit.renderer.core.render

import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer

/**
 * A container with no look of its own: its block children are rendered one per line.
 */
open class SimpleTypeRender(config: BaseRenderer) : TypeRender(config)
