/*
 * Each row goes through the base dispatchToContent, and the output length measured before and
 * after gives the row's range, which gets a RowDividerSpan. That span is a LineBackgroundSpan, so
 * layout calls it for every line it covers, and it draws only on the last one.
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
 * A table, row by row: each row's cells are laid out one under the other, and a rule is drawn
 * under every row but the last.
 */
class TableRender(config: BaseRenderer) : TypeRender(config) {

    override fun dispatchToContent(out: Editable, content: Content, index: Int, size: Int) {
        val rowStart = out.length
        super.dispatchToContent(out, content, index, size)
        val rowEnd = out.length
        // index < size - 1 skips the last row, and rowEnd > rowStart skips rows that wrote no
        // text. With 3 rows, rows 0 and 1 get a rule.
        if (index < size - 1 && rowEnd > rowStart) {
            val context = renderer.context
            out.setSpan(
                RowDividerSpan(
                    context.getColorFromAttributes(R.attr.rendererRuleColor),
                    context.getDimenPixels(R.dimen.rule_height)
                ),
                rowStart,
                rowEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Draws a rule along the bottom of the row's last line.
     */
    private class RowDividerSpan(private val color: Int, private val height: Int) : LineBackgroundSpan {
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
            val spanned = text as? Spanned ?: return
            val spanEnd = spanned.getSpanEnd(this)
            if (spanEnd !in (start + 1)..end) return
            // The paint is shared with text drawing, so its colour is put back afterwards.
            val originalColor = paint.color
            paint.color = color
            canvas.drawRect(left.toFloat(), (bottom - height).toFloat(), right.toFloat(), bottom.toFloat(), paint)
            paint.color = originalColor
        }
    }
}
