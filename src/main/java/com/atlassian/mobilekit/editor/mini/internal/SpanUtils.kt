/*
 * Normalises spans in pasted editor text. setPastedLinks finds web URLs and email addresses in a
 * pasted range and sets the resulting URLSpans on the Editable. resetPastedSpans replaces bold,
 * italic, underline and strikethrough spans that are not the editor's own marks with marks applied
 * through MarkSwitcher, then strips relative-size, superscript and subscript spans. Each private
 * reset helper removes the original span before applying a mark over the same range.
 */
package com.atlassian.mobilekit.editor.mini.internal

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.text.util.Linkify

import androidx.core.text.util.LinkifyCompat

import com.atlassian.mobilekit.module.editor.content.MarkType
import com.atlassian.mobilekit.renderer.core.render.MarkSwitcher
import com.atlassian.mobilekit.renderer.core.render.span.StrikethroughMark
import com.atlassian.mobilekit.renderer.core.render.span.StyleMark
import com.atlassian.mobilekit.renderer.core.render.span.UnderlineMark

fun Editable.setPastedLinks(start: Int, end: Int): Boolean {
    // Span positions in the subsequence count from 0, so each one is shifted by start when set
    // here. For example, with start=10, a URL at 0..7 in the subsequence lands at 10..17.
    val linkString = subSequence(start, end) as Spannable
    var hasLink = false
    LinkifyCompat.addLinks(linkString, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
    linkString.getSpans(0, linkString.length, URLSpan::class.java).forEach {
        setSpan(it, start + linkString.getSpanStart(it), start + linkString.getSpanEnd(it), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        hasLink = true
    }
    // Returns true if any URLSpan lies in the range, including one the subsequence already
    // carried.
    return hasLink
}

/**
 * Spans that are already StyleMark, UnderlineMark or StrikethroughMark are filtered out, so only
 * foreign spans get replaced. Each span array is fetched before that pass makes changes, so marks
 * added during the pass are not revisited.
 */
fun Editable.resetPastedSpans(context: Context) {
    // Reset bold/italic spans
    getSpansKt(StyleSpan::class.java)
        .filter { !(it is StyleMark) }
        .forEach { resetBoldItalicSpan(context, it, getSpanStart(it), getSpanEnd(it)) }

    // Reset underline spans
    getSpansKt(UnderlineSpan::class.java)
        .filter { !(it is UnderlineMark) }
        .forEach { resetUnderlineSpan(context, it, getSpanStart(it), getSpanEnd(it)) }

    // Reset strikethrough spans
    getSpansKt(StrikethroughSpan::class.java)
        .filter { !(it is StrikethroughMark) }
        .forEach { resetStrikeSpan(context, it, getSpanStart(it), getSpanEnd(it)) }

    removeUnsupportedPastedSpans()
}

private fun Editable.resetBoldItalicSpan(context: Context, span: Any?, start: Int, end: Int) {
    // getSpanStart and getSpanEnd return -1 for a span that is no longer attached, so such spans
    // are skipped.
    if (start >= 0 && end >= 0) {
        removeSpan(span)

        val markSwitcher = MarkSwitcher(context, start, end)
        // BOLD_ITALIC becomes both EM and STRONG over the same range. A NORMAL style span is
        // removed and gets no mark.
        when ((span as StyleSpan).style) {
            Typeface.BOLD -> markSwitcher.switch(MarkType.STRONG, this)
            Typeface.ITALIC -> markSwitcher.switch(MarkType.EM, this)
            Typeface.BOLD_ITALIC -> {
                markSwitcher.switch(MarkType.EM, this)
                markSwitcher.switch(MarkType.STRONG, this)
            }
        }
    }
}

private fun Editable.resetUnderlineSpan(context: Context, span: Any, start: Int, end: Int) {
    if (start >= 0 && end >= 0) {
        removeSpan(span)
        val markSwitcher = MarkSwitcher(context, start, end)
        markSwitcher.switch(MarkType.UNDERLINE, this)
    }
}

private fun Editable.resetStrikeSpan(context: Context, span: Any, start: Int, end: Int) {
    if (start >= 0 && end >= 0) {
        removeSpan(span)
        val markSwitcher = MarkSwitcher(context, start, end)
        markSwitcher.switch(MarkType.STRIKE, this)
    }
}

/**
 * These spans are dropped without any replacement mark.
 */
private fun Editable.removeUnsupportedPastedSpans() {
    getSpansKt(RelativeSizeSpan::class.java).forEach { removeSpan(it) }
    getSpansKt(SuperscriptSpan::class.java).forEach { removeSpan(it) }
    getSpansKt(SubscriptSpan::class.java).forEach { removeSpan(it) }
}

/**
 * The defaults cover the whole text, so getSpansKt(URLSpan::class.java) is the same as getSpans(0,
 * length, URLSpan::class.java).
 */
fun <T> Editable.getSpansKt(type: Class<T>, start: Int = 0, end: Int = this.length): Array<T> =
    getSpans(start, end, type)
