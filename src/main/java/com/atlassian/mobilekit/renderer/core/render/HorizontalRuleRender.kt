/*
 * Renders a divider as one placeholder character plus any children. It then covers the node's
 * whole output with a span that paints a coloured bar across each of its lines. Turning it back
 * into a node always yields a rule.
 */
package com.atlassian.mobilekit.renderer.core.render

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.Spanned
import android.text.style.LineBackgroundSpan

import com.atlassian.mobilekit.androidextensions.getColorFromAttributes
import com.atlassian.mobilekit.androidextensions.getDimenPixels
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.nativerenderer.R

/**
 * A divider: a line of its own with a rule drawn across the full width through its middle.
 */
class HorizontalRuleRender(config: BaseRenderer) : TypeRender(config) {

    override fun from(out: Editable, content: Content) {
        // Appended before super.from, so the placeholder lies outside the content range and any
        // children follow it.
        out.append(PLACEHOLDER)
        super.from(out, content)
    }

    override fun end(out: Editable, content: Content) {
        // Set after super.end, when start and end cover the placeholder. The colour comes from a
        // theme attribute and the thickness from a dimension resource.
        super.end(out, content)
        val context = renderer.context
        out.setSpan(
            RuleSpan(
                context.getColorFromAttributes(R.attr.rendererRuleColor),
                context.getDimenPixels(R.dimen.rule_height)
            ),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    override fun toContent(substring: Spanned, span: Any?): Content = Content.horizontalRule()

    private class RuleSpan(private val color: Int, private val height: Int) : LineBackgroundSpan {
        override fun drawBackground(
            canvas: Canvas,
            paint: Paint,
            left: Int,
            right: Int,
            top: Int,
            baseline: Int,
            bottom: Int,
            text: CharSequence,
            start: Int,
            end: Int,
            lineNumber: Int
        ) {
            // The paint is shared with the text, so its colour is restored after drawing.
            val originalColor = paint.color
            paint.color = color
            // The bar is centred on the line: with top 0, bottom 40 and height 2, it runs from 19
            // to 21.
            val middle = (top + bottom) / 2f
            canvas.drawRect(left.toFloat(), middle - height / 2f, right.toFloat(), middle + height / 2f, paint)
            paint.color = originalColor
        }
    }

    companion object {
        // A non-breaking space gives the rule a line to sit on
        private const val PLACEHOLDER = '\u00A0'
    }
}
