/*
 * Defines how a TypeRender is created for a given renderer, plus an optional hook that can wrap
 * spanned text into a paragraph builder.
 */
package com.atlassian.mobilekit.renderer.core

import android.text.Spanned

import com.atlassian.mobilekit.adf.builder.DocumentBuilder
import com.atlassian.mobilekit.adf.builder.ParagraphBuilder
import com.atlassian.mobilekit.module.renderer.core.TypeRender

/**
 * A factory used to create the appropriate render class
 */
interface RenderFactory {
    fun createTypeRender(config: BaseRenderer): TypeRender

    /**
     * The default returns null; factories built through invoke below keep this default.
     */
    fun wrapContentIfNeeded(spanned: Spanned, builder: DocumentBuilder): ParagraphBuilder<DocumentBuilder>? = null

    companion object {
        /**
         * Lets callers write RenderFactory { config -> ... }, turning a lambda into a factory that
         * calls it once per createTypeRender.
         */
        operator fun invoke(creatorFunction: (BaseRenderer) -> TypeRender): RenderFactory {
            return object : RenderFactory {
                override fun createTypeRender(config: BaseRenderer): TypeRender {
                    return creatorFunction(config)
                }
            }
        }
    }
}
