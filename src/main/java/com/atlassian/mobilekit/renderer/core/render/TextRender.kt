/*
 * from appends the node's text before the base render, and end adds one span per readable mark
 * over start..end after it. Every span made here implements MarkSpan, which toContent uses to turn
 * a rendered range back into a text node with the same marks. The Handler decides where taps on
 * link and action spans go; DefaultHandler leaves both listeners null unless given.
 */
package com.atlassian.mobilekit.renderer.core.render

import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.URLSpan

import com.atlassian.mobilekit.adf.builder.TextBuilder
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.Mark
import com.atlassian.mobilekit.module.editor.content.MarkType
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.core.render.span.ActionMark
import com.atlassian.mobilekit.renderer.core.render.span.CodeMarkSpan
import com.atlassian.mobilekit.renderer.core.render.span.MarkSpan
import com.atlassian.mobilekit.renderer.core.render.span.StrikethroughMark
import com.atlassian.mobilekit.renderer.core.render.span.StyleMark
import com.atlassian.mobilekit.renderer.core.render.span.UnderlineMark
import com.atlassian.mobilekit.renderer.core.render.span.UrlMark

/**
 * A text node: its text, with one span per mark (bold, italic, underline, strike, code, link,
 * action, text colour, sub/superscript). Each span is a [MarkSpan], so [toContent] can read the
 * marks back from the rendered text.
 */
class TextRender(config: BaseRenderer, private val handler: Handler) : TypeRender(config) {

    override fun from(out: Editable, content: Content) {
        // Null text appends nothing, and a node that wrote nothing gets no spans.
        out.append(content.text.orEmpty())
        super.from(out, content)
    }

    override fun end(out: Editable, content: Content) {
        super.end(out, content)
        if (end <= start) return
        // Marks that createSpan can't build, because the type is unknown or an attr is missing or
        // bad, are dropped without notice.
        content.marks?.forEach { mark ->
            createSpan(mark)?.let { (span, flags) -> out.setSpan(span, start, end, flags) }
        }
    }

    private fun createSpan(mark: Mark): Pair<Any, Int>? {
        // Exclusive at both ends: the text rendered after this node must not join its marks
        val flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        return when (mark.type) {
            MarkType.STRONG -> StyleMark(Typeface.BOLD) to flags
            MarkType.EM -> StyleMark(Typeface.ITALIC) to flags
            MarkType.UNDERLINE -> UnderlineMark() to flags
            MarkType.STRIKE -> StrikethroughMark() to flags
            MarkType.CODE -> CodeMarkSpan(renderer.context) to flags
            // A link with no href gets no span.
            MarkType.LINK -> mark.attrs?.get(Content.ATTR_HREF)?.toString()?.let { UrlMark(it, handler.onUrlClickListener) to flags }
            // target is preferred over href; with neither, the mark is dropped.
            MarkType.ACTION -> (mark.attrs?.get(Content.ATTR_TARGET) ?: mark.attrs?.get(Content.ATTR_HREF))?.toString()
                ?.let { ActionMark(it, handler.actionMarkListener) to flags }
            // TextColorMark keeps the colour string as written, so toContent saves the same value
            // rather than the parsed int. A colour Color.parseColor rejects drops the mark.
            MarkType.TEXTCOLOR -> mark.attrs?.get(Content.ATTR_COLOR)?.toString()?.let { color ->
                parseColor(color)?.let { TextColorMark(color, it) to flags }
            }
            // Only "sub" and "sup" give a span; any other type drops the mark.
            MarkType.SUBSUP -> when (mark.attrs?.get(Content.ATTR_TYPE)?.toString()) {
                "sub" -> SubscriptMark() to flags
                "sup" -> SuperscriptMark() to flags
                else -> null
            }
            else -> null
        }
    }

    private fun parseColor(color: String): Int? = try {
        Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        null
    }

    /**
     * The text of [substring], with a mark for each [MarkSpan] over it and a link mark for a plain
     * URLSpan.
     */
    override fun toContent(substring: Spanned, span: Any?): Content {
        val builder: TextBuilder<*> = Content.richText(substring.toString())
        // Zero-length spans, such as the empty pending span MarkSwitcher leaves at a caret, are
        // skipped so they add no mark.
        substring.getSpans(0, substring.length, Any::class.java)
            .filter { substring.getSpanEnd(it) > substring.getSpanStart(it) }
            .forEach {
                // when takes the first matching branch, so a span that is both a MarkSpan and a
                // URLSpan is read only through appendMarks.
                when (it) {
                    is MarkSpan -> it.appendMarks(builder)
                    is URLSpan -> builder.withMark(MarkType.LINK, Content.ATTR_HREF, it.url)
                }
            }
        return builder.build()
    }

    private class TextColorMark(private val color: String, colorInt: Int) : ForegroundColorSpan(colorInt), MarkSpan {
        override fun appendMarks(textBuilder: TextBuilder<*>) {
            textBuilder.withMark(MarkType.TEXTCOLOR, Content.ATTR_COLOR, color)
        }
    }

    /**
     * Subscript and superscript write the same SUBSUP mark and are told apart by its type attr.
     */
    private class SubscriptMark : SubscriptSpan(), MarkSpan {
        override fun appendMarks(textBuilder: TextBuilder<*>) {
            textBuilder.withMark(MarkType.SUBSUP, Content.ATTR_TYPE, "sub")
        }
    }

    private class SuperscriptMark : SuperscriptSpan(), MarkSpan {
        override fun appendMarks(textBuilder: TextBuilder<*>) {
            textBuilder.withMark(MarkType.SUBSUP, Content.ATTR_TYPE, "sup")
        }
    }

    /**
     * Where taps on links and action marks go; null keeps the default (open the link).
     */
    interface Handler {
        val onUrlClickListener: OnUrlClickListener?
        val actionMarkListener: ActionMarkListener?
    }

    class DefaultHandler(
        override val onUrlClickListener: OnUrlClickListener? = null,
        override val actionMarkListener: ActionMarkListener? = null
    ) : Handler
}
