/*
 * Helpers for building styled text as it is appended: startSpan places a zero-length marker where
 * a tag opens, and endSpan later swaps it for the real spans over the text added since. getLast
 * returns the last span of a type, and getSpanForEvent finds the span under a touch point.
 */
package com.atlassian.mobilekit.module.atlaskit.staging.span;

import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class SpanUtils {

    /**
     * Appends a line break unless the text is empty or already ends with one, so breaks are never
     * doubled.
     */
    public static void newline(Editable output) {
        if (!TextUtils.isEmpty(output)) {
            final char lastChar = output.charAt(output.length() - 1);
            if (lastChar != '\n') {
                output.append("\n");
            }
        }
    }

    public static void span(Editable text, Object mark, boolean opening, Object... replaces) {
        if (opening) {
            SpanUtils.startSpan(text, mark);
        } else {
            SpanUtils.endSpan(text, mark.getClass(), replaces);
        }
    }

    public static void startSpan(Editable text, Object marker) {
        int len = text.length();
        // With INCLUSIVE_EXCLUSIVE, text appended at the marker's position falls inside it, so the
        // marker grows.
        text.setSpan(marker, len, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public static void endSpan(Editable text, Class<?> cls, Object... replaces) {
        int len = text.length();
        Object[] obj = text.getSpans(0, len, cls);

        if (obj.length > 0) {
            // Uses the last marker of the class that getSpans returns and removes it before adding
            // replacements.
            Object first = obj[obj.length - 1];
            int where = text.getSpanStart(first);
            text.removeSpan(first);

            // If nothing was appended since the marker opened, no replacement span is set.
            if (where != text.length()) {
                for (Object replace : replaces) {
                    text.setSpan(replace, where, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    public static <T> T getLast(Spanned text, Class<T> kind) {
        Object[] objs = text.getSpans(0, text.length(), kind);

        if (objs.length == 0) {
            return null;
        } else {
            return kind.cast(objs[objs.length - 1]);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getSpanForEvent(TextView view, ViewConfiguration viewConfiguration, MotionEvent event, Class<T> spanClass) {

        Object span = null;
        Layout layout = view.getLayout();
        float edgeSlopPx = viewConfiguration.getScaledEdgeSlop();

        // Moves touch coordinates into layout space by removing padding and adding scroll.
        float x = event.getX() - view.getTotalPaddingLeft() + view.getScrollX();
        float y = event.getY() - view.getTotalPaddingTop() + view.getScrollY();

        int line = layout.getLineForVertical((int) y);
        // Touches beyond the line's text bounds by more than the edge slop count as misses, so
        // tapping blank space beside a short line finds no span.
        boolean outsideLineBounds = x < layout.getLineLeft(line) - edgeSlopPx || x > layout.getLineRight(line) + edgeSlopPx || y < layout.getLineTop(line) - edgeSlopPx || y > layout.getLineBottom(line) + edgeSlopPx;
        if (!outsideLineBounds && view.getText() instanceof Spannable) {
            int offset = layout.getOffsetForHorizontal(line, x);
            Object[] spans = ((Spannable) view.getText()).getSpans(offset, offset, spanClass);
            if (spans.length > 0) {
                span = spans[0];
            }
        }
        return (T) span;
    }
}
