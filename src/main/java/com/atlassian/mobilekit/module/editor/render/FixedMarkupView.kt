/*
 * A MarkupView whose conversion hooks pass text through: no markup parsing, no background work, no
 * images, and no placeholder or error text of its own. bindToSpannableStringBuilder gives each
 * CallbackSpan this view as its callback before it sets the text. FixedMovementMethod, installed
 * at construction, routes taps.
 */
package com.atlassian.mobilekit.module.editor.render

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView

import com.atlassian.mobilekit.infrastructure.html.AtlasHtml
import com.atlassian.mobilekit.infrastructure.html.MarkupView
import com.atlassian.mobilekit.module.atlaskit.staging.span.ClickableSpan
import com.atlassian.mobilekit.module.renderer.core.CallbackSpan
import org.xml.sax.Attributes

/**
 * Shows text that is already rendered (spans and all) instead of converting markup: what
 * [bindToSpannableStringBuilder] is given is shown as it is. Taps reach both the renderer's
 * clickable spans (mentions, dates, statuses) and ordinary links, and span drawables (emoji) redraw
 * the view when they load.
 */
open class FixedMarkupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : MarkupView(context, attrs, defStyleAttr) {

    init {
        // Replaces whatever movement method the base class set. The ViewConfiguration supplies the
        // edge slop that widens each line's tap area.
        movementMethod = FixedMovementMethod(ViewConfiguration.get(context))
    }

    fun bindToSpannableStringBuilder(spannableStringBuilder: SpannableStringBuilder) {
        // Spans are bound from a snapshot taken now, so spans added to the builder later get no
        // callback.
        spannableStringBuilder.getSpans(0, spannableStringBuilder.length, CallbackSpan::class.java).forEach {
            it.setCallback(this)
        }
        // Set as spannable so the movement method receives a Spannable buffer it can search for
        // spans.
        setText(spannableStringBuilder, BufferType.SPANNABLE)
    }

    /**
     * Rendered text is shown as it is; anything else is taken as plain text.
     */
    override fun convertFromHtml(raw: CharSequence?): Spanned = raw as? Spanned ?: SpannableStringBuilder(raw ?: "")

    /**
     * Conversion runs on the calling thread, and convertFromHtml does no parsing.
     */
    override fun convertAsynchronously(): Boolean = false

    /**
     * Every image request yields null, since drawables arrive already inside the spans.
     */
    override fun getImageGetter(): AtlasHtml.ImageGetter = AtlasHtml.ImageGetter { _: String?, _: Attributes? -> null as Drawable? }

    /**
     * Shows the text itself in place of a placeholder, with null shown as empty. The error text
     * below does the same.
     */
    override fun getPlaceholderText(text: CharSequence?, type: BufferType?): CharSequence = text ?: ""

    override fun getConversionErrorText(text: CharSequence?, type: BufferType?): CharSequence = text ?: ""

    override fun getUserHandle(): String? = null

    override fun allowHorizontalScrolling(): Boolean = false

    /**
     * Clicks the renderer's clickable span under the finger when there is one, and otherwise
     * leaves the touch to the normal link handling.
     */
    private class FixedMovementMethod(private val viewConfiguration: ViewConfiguration) : LinkMovementMethod() {
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            val layout = widget.layout
            // Only a lifted finger is handled here. Other actions, and any event before a layout
            // exists, go straight to LinkMovementMethod.
            if (event.action == MotionEvent.ACTION_UP && layout != null) {
                // Moves from view to layout coordinates by removing padding and adding scroll. A
                // tap at x 50 with 16 left padding and no scroll is x 34 in the layout.
                val x = event.x - widget.totalPaddingLeft + widget.scrollX
                val y = event.y - widget.totalPaddingTop + widget.scrollY
                // For a y above or below the text, this clamps to the first or last line.
                val line = layout.getLineForVertical(y.toInt())
                val slop = viewConfiguration.scaledEdgeSlop
                // Rejects taps beyond the line's drawn text, widened by the edge slop on each
                // side. getOffsetForHorizontal alone would snap a tap in the empty space after a
                // short line onto its last character and its span.
                if (x >= layout.getLineLeft(line) - slop && x <= layout.getLineRight(line) + slop) {
                    val offset = layout.getOffsetForHorizontal(line, x)
                    // Only spans of the imported ClickableSpan class are looked up. The first one
                    // at the offset is clicked and the event is consumed.
                    buffer.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()?.let {
                        it.onClick(widget)
                        return true
                    }
                }
            }
            return super.onTouchEvent(widget, buffer, event)
        }
    }
}
