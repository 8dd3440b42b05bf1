/*
 * Paints each touched line from its left to its right bound before the text is drawn, then
 * restores the paint.
 */
package com.atlassian.mobilekit.module.atlaskit.staging.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * Fills the whole width of every line the span touches with one colour, so a block (such as code)
 * gets a solid background rather than one that stops where each line's text ends.
 */
public class FillBackgroundColorSpan implements LineBackgroundSpan {

    private final int backgroundColor;

    /**
     * @param backgroundColor an ARGB colour, e.g. 0xFFEEEEEE
     */
    public FillBackgroundColorSpan(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline,
                               int bottom, CharSequence text, int start, int end, int lineNumber) {
        // The paint is shared with the text drawing, so its colour and style are put back.
        final int oldColor = paint.getColor();
        final Paint.Style oldStyle = paint.getStyle();
        // FILL is set explicitly, because a paint left in stroke mode would draw only an outline.
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // left and right are the line's layout bounds, not the extent of its text, and top and
        // bottom span the whole line, so short lines are filled edge to edge.
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }
}
