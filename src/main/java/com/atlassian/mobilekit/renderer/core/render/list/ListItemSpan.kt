/*
 * Layout asks getLeadingMargin for every line of the span and calls drawLeadingMargin once per
 * line, but the marker is drawn only on the line where the span starts. Indent and bullet size are
 * read from resources once, at construction, and the paint's style is restored after drawing.
 */
package com.atlassian.mobilekit.renderer.core.render.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

import com.atlassian.mobilekit.androidextensions.getDimenPixels
import com.atlassian.mobilekit.renderer.nativerenderer.R

/**
 * Indents a list item and draws its marker in the indent of the item's first line: the number of
 * an ordered item, or a bullet whose shape follows the nest level (disc, circle, square, then
 * round again).
 */
internal class ListItemSpan(context: Context, private val number: String?, private val nestLevel: Int) : LeadingMarginSpan {

    private val indent = context.getDimenPixels(R.dimen.list_item_indent)
    private val bulletRadius = context.getDimenPixels(R.dimen.list_bullet_radius).toFloat()

    /**
     * The same indent for first and wrapped lines keeps wrapped text under the first line.
     */
    override fun getLeadingMargin(first: Boolean): Int = indent

    override fun drawLeadingMargin(
        c: Canvas,
        p: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        val spanned = text as? Spanned ?: return
        if (spanned.getSpanStart(this) != start) return
        val style = p.style
        if (number != null) {
            val label = "$number."
            val width = p.measureText(label)
            // In left-to-right text the label ends two bullet radii before the text. With x 0,
            // indent 40, width 12 and radius 3, left is 22, so the label spans 22..34.
            val left = if (dir >= 0) x + indent - width - bulletRadius * 2 else x - indent + bulletRadius * 2
            c.drawText(label, left, baseline.toFloat(), p)
        } else {
            // dir is -1 in right-to-left text, which moves the centre into the indent on the
            // right.
            val centerX = x + dir * (indent / 2f)
            // ascent is negative, so this is the middle of the glyph box, measured from the
            // baseline.
            val centerY = (p.fontMetrics.ascent + p.fontMetrics.descent) / 2f + baseline
            // Level 0 is a disc, 1 a circle and 2 a square, and level 3 is a disc again.
            when (nestLevel % 3) {
                0 -> {
                    p.style = Paint.Style.FILL
                    c.drawCircle(centerX, centerY, bulletRadius, p)
                }
                1 -> {
                    p.style = Paint.Style.STROKE
                    c.drawCircle(centerX, centerY, bulletRadius, p)
                }
                else -> {
                    p.style = Paint.Style.FILL
                    c.drawRect(centerX - bulletRadius, centerY - bulletRadius, centerX + bulletRadius, centerY + bulletRadius, p)
                }
            }
        }
        p.style = style
    }
}
