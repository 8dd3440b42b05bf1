/*
 * Turns inline HTML tags into Android spans: strike and del get strikethrough, ins underline, pre
 * a monospace scrolling block on a background, sub and sup shifted smaller text, and cite italics
 * with a leading dash pair. Each case hands SpanUtils.span the opening flag, a new marker of that
 * tag's own type and the spans to apply, then returns true; other tags return false.
 */
package com.atlassian.android.common.formatting

import android.graphics.Typeface
import android.text.Editable
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import androidx.annotation.ColorInt
import com.atlassian.mobilekit.infrastructure.html.handler.AtlasCustomTagHandler
import com.atlassian.mobilekit.module.atlaskit.staging.span.FillBackgroundColorSpan
import com.atlassian.mobilekit.module.atlaskit.staging.span.HorizontallyScrollingSpan
import com.atlassian.mobilekit.module.atlaskit.staging.span.SpanUtils
import org.xml.sax.Attributes
import org.xml.sax.XMLReader
import java.util.Locale

class CommonAtlassianTagHandler(
    private val colorPalette: ColorPalette
) : AtlasCustomTagHandler() {

    companion object {
        // Html params
        private const val CITE_TAG = "cite"
        private const val SUB_TAG = "sub"
        private const val SUP_TAG = "sup"
        private const val PRE_TAG = "pre"
        private const val DEL_TAG = "del"
        private const val INS_TAG = "ins"
        private const val STRIKE_TAG = "strike"

        private const val TYPEFACE: String = "monospace"

        /**
         * RelativeSizeSpan scale: pre, sub and sup text draws at 90% of the surrounding size.
         */
        private const val SIZE: Float = 0.9f
    }

    // Marker classes
    private class CiteMarker
    /**
     * One empty type per tag kind; a new instance of the matching type is passed on both the
     * opening and the closing call.
     */
    private class SubMarker
    private class SupMarker
    private class StrikeMarker
    private class UnderlineMarker
    private class MonospaceMarker

    /**
     * A null bgColor makes pre blocks fall back to the constant 0xFFEEEEEE.
     */
    data class ColorPalette(
        @ColorInt
        val bgColor: Int? = null
    )

    override fun handleTag(
        opening: Boolean,
        tag: String,
        attributes: Attributes?,
        output: Editable,
        xmlReader: XMLReader?
    ): Boolean {
        /**
         * Tag names are lowercased with Locale.ROOT so PRE and pre match alike on any device
         * locale.
         */
        return when (tag.lowercase(Locale.ROOT)) {
            // strike and del share one marker type and both render as strikethrough.
            STRIKE_TAG, DEL_TAG -> {
                SpanUtils.span(
                    output,
                    StrikeMarker(),
                    opening,
                    StrikethroughSpan()
                )
                true
            }
            INS_TAG -> {
                SpanUtils.span(
                    output,
                    UnderlineMarker(),
                    opening,
                    UnderlineSpan()
                )
                true
            }
            PRE_TAG -> {
                if (!opening) {
                    SpanUtils.newline(output)
                }
                // Four spans together form the block: monospace font, 90% size, filled background
                // and horizontal scrolling.
                SpanUtils.span(
                    output,
                    MonospaceMarker(),
                    opening,
                    TypefaceSpan(TYPEFACE),
                    RelativeSizeSpan(SIZE),
                    FillBackgroundColorSpan(colorPalette.bgColor ?: 0xFFEEEEEE.toInt()),
                    HorizontallyScrollingSpan()
                )
                true
            }
            SUB_TAG -> {
                SpanUtils.span(
                    output,
                    SubMarker(),
                    opening,
                    SubscriptSpan(),
                    RelativeSizeSpan(SIZE)
                )
                true
            }
            SUP_TAG -> {
                SpanUtils.span(
                    output,
                    SupMarker(),
                    opening,
                    SuperscriptSpan(),
                    RelativeSizeSpan(SIZE)
                )
                true
            }
            CITE_TAG -> {
                SpanUtils.span(
                    output,
                    CiteMarker(),
                    opening,
                    StyleSpan(Typeface.ITALIC)
                )
                // Only the opening tag writes the dash pair, so it precedes the cited text.
                if (opening) {
                    output.append("--")
                }
                true
            }
            else -> false
        }
    }
}
