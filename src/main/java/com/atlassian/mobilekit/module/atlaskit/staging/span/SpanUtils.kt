package com.atlassian.mobilekit.module.atlaskit.staging.span

import android.text.Layout
import android.text.Spannable
import android.text.Spanned
import android.view.MotionEvent
import android.widget.TextView

/**
 * Returns a specified span at an associated event at the specified parent view of a [TextView].
 *
 * @receiver A [TextView] object for which the underlying span will be sought
 * @param[event] A motion event
 * @param[spanClass] A span class specified by the class name
 *
 * @returns A span corresponding to a motion event dispatched into the target of this view.
 * Returns null if no span is associated with the event
 */
fun <T> TextView.getSpanForEventNoBounds(event: MotionEvent, spanClass: Class<T>): T? {

    // Text that is Spanned but not Spannable also returns null here.
    val span: Spanned = text as? Spannable ?: return null
    val layout: Layout = this.layout ?: return null

    // Converts view coordinates to layout coordinates, e.g. touch x 50 with 10px left padding and
    // no scroll gives 40.
    val x = event.x - totalPaddingLeft + scrollX
    val y = event.y - totalPaddingTop + scrollY
    val line = layout.getLineForVertical(y.toInt())

    // Touches past a line's end still map to its nearest offset, so a span there can be returned.
    val offset = layout.getOffsetForHorizontal(line, x)
    // Equal start and end return spans touching that offset; the first wins when several match.
    val links = span.getSpans(offset, offset, spanClass)
    return links.firstOrNull()
}
