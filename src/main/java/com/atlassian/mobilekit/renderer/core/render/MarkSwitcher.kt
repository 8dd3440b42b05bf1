/*
 * Toggles one inline mark over the range given to the constructor, so an instance serves one
 * selection. switch picks the caret, remove or add path; each path reads the mark's spans through
 * spans() and replaces them with new ones from createSpan. matcherFor and createSpan must map the
 * same MarkTypes to the same span classes, or spans made here would not be found again.
 */
package com.atlassian.mobilekit.renderer.core.render

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Spanned

import com.atlassian.mobilekit.module.editor.content.MarkType
import com.atlassian.mobilekit.renderer.core.render.span.CodeMarkSpan
import com.atlassian.mobilekit.renderer.core.render.span.StrikethroughMark
import com.atlassian.mobilekit.renderer.core.render.span.StyleMark
import com.atlassian.mobilekit.renderer.core.render.span.UnderlineMark

/**
 * Turns a text mark on or off over [start]..[end] of an editable.
 *
 * With a selection: if the mark already covers all of it, the mark is taken off that range
 * (splitting the spans around it); otherwise one span covers the range, merged with the spans of
 * the same mark it touches. With a caret ([start] == [end]): inside a marked run the run is split
 * at the caret so what is typed next is unmarked; elsewhere an empty span is left at the caret so
 * what is typed next gets the mark.
 */
class MarkSwitcher(private val context: Context, private val start: Int, private val end: Int) {

    fun switch(mark: MarkType, editable: Editable) {
        // Mark types with no matcher are ignored, and the text is left as it is.
        val matcher = matcherFor(mark) ?: return
        if (start == end) {
            switchAtCaret(mark, matcher, editable)
        } else if (isCovered(editable, matcher)) {
            removeMark(mark, matcher, editable)
        } else {
            addMark(mark, matcher, editable)
        }
    }

    private fun switchAtCaret(mark: MarkType, matcher: (Any) -> Boolean, editable: Editable) {
        val existing = spans(editable, start, end, matcher)
        // At a caret, getSpans also returns spans that merely touch it, so the filter keeps spans
        // that start before the caret and reach it, plus an empty span sitting on it.
        val covering = existing.filter {
            val s = editable.getSpanStart(it)
            val e = editable.getSpanEnd(it)
            (s < start && start <= e) || (s == e && s == start)
        }
        if (covering.isEmpty()) {
            // In a SpannableStringBuilder a zero-length span can't be EXCLUSIVE_EXCLUSIVE;
            // INCLUSIVE_INCLUSIVE also lets it grow over the next typed text.
            createSpan(mark)?.let { editable.setSpan(it, start, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE) }
            return
        }
        // Span 2..6 with the caret at 4 becomes 2..4 and 4..6, both exclusive at 4, so text typed
        // there is unmarked. An empty pending span is just removed, which turns the mark off.
        covering.forEach { span ->
            val s = editable.getSpanStart(span)
            val e = editable.getSpanEnd(span)
            editable.removeSpan(span)
            if (s < start) {
                createSpan(mark)?.let { editable.setSpan(it, s, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            }
            if (e > start) {
                createSpan(mark)?.let { editable.setSpan(it, start, e, Spanned.SPAN_EXCLUSIVE_INCLUSIVE) }
            }
        }
    }

    /**
     * True when every character of the range is under a span of the mark.
     */
    private fun isCovered(editable: Editable, matcher: (Any) -> Boolean): Boolean {
        // Spans sorted by start extend covered while each begins at or before it. Spans 0..3 and
        // 3..6 over 1..5 reach 6, so the result is true; 0..2 and 3..6 stop at the gap, so it is
        // false.
        val ranges = spans(editable, start, end, matcher)
            .map { editable.getSpanStart(it) to editable.getSpanEnd(it) }
            .sortedBy { it.first }
        var covered = start
        for ((s, e) in ranges) {
            if (s > covered) return false
            if (e > covered) covered = e
            if (covered >= end) return true
        }
        return covered >= end
    }

    private fun removeMark(mark: MarkType, matcher: (Any) -> Boolean, editable: Editable) {
        spans(editable, start, end, matcher).forEach { span ->
            val s = editable.getSpanStart(span)
            val e = editable.getSpanEnd(span)
            // Spans that only touch an edge of the range are left alone.
            if (e <= start || s >= end) return@forEach
            val flags = editable.getSpanFlags(span)
            editable.removeSpan(span)
            // Span 0..10 with 3..6 removed leaves 0..3 and 6..10; the right part keeps the old
            // flags.
            if (s < start) {
                createSpan(mark)?.let { editable.setSpan(it, s, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            }
            if (e > end) {
                createSpan(mark)?.let { editable.setSpan(it, end, e, flags) }
            }
        }
    }

    private fun addMark(mark: MarkType, matcher: (Any) -> Boolean, editable: Editable) {
        var newStart = start
        var newEnd = end
        // Overlapping and touching spans fold into one: spans 0..3 and 5..8 with a selection of
        // 2..6 become a single span 0..8.
        spans(editable, start, end, matcher).forEach { span ->
            newStart = minOf(newStart, editable.getSpanStart(span))
            newEnd = maxOf(newEnd, editable.getSpanEnd(span))
            editable.removeSpan(span)
        }
        createSpan(mark)?.let { editable.setSpan(it, newStart, newEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE) }
    }

    private fun spans(editable: Editable, from: Int, to: Int, matcher: (Any) -> Boolean): List<Any> =
        editable.getSpans(from, to, Any::class.java).filter(matcher)

    private fun matcherFor(mark: MarkType): ((Any) -> Boolean)? = when (mark) {
        // Bold and italic share StyleMark and are told apart by style.
        MarkType.STRONG -> { span -> span is StyleMark && span.style == Typeface.BOLD }
        MarkType.EM -> { span -> span is StyleMark && span.style == Typeface.ITALIC }
        MarkType.UNDERLINE -> { span -> span is UnderlineMark }
        MarkType.STRIKE -> { span -> span is StrikethroughMark }
        MarkType.CODE -> { span -> span is CodeMarkSpan }
        else -> null
    }

    private fun createSpan(mark: MarkType): Any? = when (mark) {
        MarkType.STRONG -> StyleMark(Typeface.BOLD)
        MarkType.EM -> StyleMark(Typeface.ITALIC)
        MarkType.UNDERLINE -> UnderlineMark()
        MarkType.STRIKE -> StrikethroughMark()
        MarkType.CODE -> CodeMarkSpan(context)
        else -> null
    }
}
