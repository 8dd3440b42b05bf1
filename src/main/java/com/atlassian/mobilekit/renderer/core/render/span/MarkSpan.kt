/*
 * Lets a span add its own marks to a TextBuilder.
 */
package com.atlassian.mobilekit.renderer.core.render.span

import com.atlassian.mobilekit.adf.builder.TextBuilder

interface MarkSpan {
    fun appendMarks(textBuilder: TextBuilder<*>)
}
