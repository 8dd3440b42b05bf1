/*
 * Size and colour are read from resources once, at construction. Layout calls drawLeadingMargin
 * for every line the span covers, and each call fills a stripe from the line's top to its bottom,
 * so the stripes of consecutive lines join into one bar.
 */
package com.atlassian.mobilekit.renderer.core.render.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import com.atlassian.mobilekit.androidextensions.getColorFromAttributes
import com.atlassian.mobilekit.androidextensions.getDimenPixels
import com.atlassian.mobilekit.renderer.nativerenderer.R

/**
 * The bar in front of every line of a quote, and the gap that moves the quoted text right of it.
 */
class BlockQuoteSpan(context: Context) : LeadingMarginSpan {

    private val stripeWidth = context.getDimenPixels(R.dimen.block_quote_stripe_width)
    private val gapWidth = context.getDimenPixels(R.dimen.block_quote_gap_width)
    private val color = context.getColorFromAttributes(R.attr.rendererBlockQuoteStripe)

    /**
     * The same margin on every line keeps wrapped lines aligned with the first.
     */
    override fun getLeadingMargin(first: Boolean): Int = stripeWidth + gapWidth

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
        // The paint is shared with text drawing, so its style and colour are saved here and
        // restored after the stripe.
        val style = p.style
        val paintColor = p.color
        p.style = Paint.Style.FILL
        p.color = color
        // dir is -1 in right-to-left text, so the stripe then extends from x toward the inside of
        // the view.
        c.drawRect(x.toFloat(), top.toFloat(), (x + dir * stripeWidth).toFloat(), bottom.toFloat(), p)
        p.style = style
        p.color = paintColor
    }
}
