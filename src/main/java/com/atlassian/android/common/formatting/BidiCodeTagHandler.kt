/*
 * Renders code markup into an Editable and makes Unicode bidirectional control characters visible.
 * Pre and span tags go to CodeTagHandler's block and keyword styling with CodeColorPalette colors;
 * after every pre, span or code tag, opening or closing, the whole output is rescanned and each
 * control character is swapped for a highlighted text label.
 */
package com.atlassian.android.common.formatting

import android.text.Editable
import android.text.Spannable
import com.atlassian.android.common.formatting.span.BackgroundColorWithoutLineHeightSpan
import com.atlassian.mobilekit.infrastructure.html.handler.CodeTagHandler
import com.atlassian.mobilekit.module.atlaskit.staging.span.SpanUtils
import org.xml.sax.Attributes
import org.xml.sax.XMLReader
import java.util.Locale

class BidiCodeTagHandler(
    private val colors: CodeColorPalette,
    private val textSize: Int
) : CodeTagHandler(
    colors.bgColor,
    20,
    0.9f,
    "code",
    *colors.codeFormats.toTypedArray()
) {

    companion object {
        /**
         * Keys are the Unicode embedding, pop, override and isolate controls; each becomes its
         * printable code point label.
         */
        private val HIGHLIGHT_CHARACTERS = mapOf(
            '\u202A' to "<U+202A>",
            '\u202B' to "<U+202B>",
            '\u202C' to "<U+202C>",
            '\u202D' to "<U+202D>",
            '\u202E' to "<U+202E>",
            '\u2066' to "<U+2066>",
            '\u2067' to "<U+2067>",
            '\u2068' to "<U+2068>",
            '\u2069' to "<U+2069>"
        )
    }

    override fun handleTag(
        opening: Boolean,
        tag: String,
        attributes: Attributes?,
        output: Editable?,
        xmlReader: XMLReader?
    ): Boolean {
        // Lowercased with Locale.ROOT so matching does not depend on the device language.
        return when (tag.lowercase(Locale.ROOT)) {
            "pre" -> {
                if (!opening) {
                    SpanUtils.newline(output)
                }
                super.codeBlockSpan(
                    output,
                    opening,
                    attributes
                ).also {
                    handleBidiCharacters(output)
                }
            }
            "span" -> {
                super.codeKeywordSpan(output, opening, attributes)
                    .also {
                        handleBidiCharacters(output)
                    }
            }
            "code" -> {
                // Plain code tags get no styling here, only the character replacement, and report
                // false.
                handleBidiCharacters(output)
                false
            }
            else -> false
        }
    }

    /**
     * Each match is removed from the text, so rescanning on every tag only touches controls added
     * since the last call. Example: with U+202E at index 1, the label goes in at 2, the original
     * is deleted, the span covers 1 to 9, a space lands at 9, and the search resumes at 10.
     */
    private fun handleBidiCharacters(output: Editable?) {
        if (output == null) return
        HIGHLIGHT_CHARACTERS.onEach { (searchChar, replaceText) ->
            var lastIndex = output.indexOf(searchChar)
            while (lastIndex >= 0) {
                output.insert(lastIndex + 1, replaceText)
                output.delete(lastIndex, lastIndex + 1)
                output.setSpan(
                    BackgroundColorWithoutLineHeightSpan(
                        bgColor = colors.bidiHighlightColor,
                        textSize = textSize
                    ),
                    lastIndex,
                    lastIndex + replaceText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                output.insert(
                    lastIndex + replaceText.length,
                    " "
                )
                lastIndex = output.indexOf(searchChar, lastIndex + replaceText.length + 1)
            }
        }
    }
}
