/*
 * Shifts a paragraph sideways by using a zero or negative scroll offset as its leading margin,
 * clamped by drag input.
 */
package com.atlassian.mobilekit.module.atlaskit.staging.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class HorizontallyScrollingSpan implements LeadingMarginSpan {
    private float scrollX = 0f;
    private float scrollEnd;

    @Override
    public int getLeadingMargin(boolean first) {
        return (int) scrollX;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top,
                                  int baseline, int bottom, CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        final float lineWidth = layout.getLineWidth(layout.getLineForOffset(start));
        // Lowest allowed offset is the line's overflow past the canvas width plus 20 pixels,
        // negated; e.g. a 500 px line on a 300 px canvas gives -220.
        final float ns = -(lineWidth - c.getWidth() + 20);
        // scrollEnd starts at 0 and only decreases, keeping the most negative limit among drawn
        // lines.
        if (ns < scrollEnd) {
            scrollEnd = ns;
        }
    }

    /**
     * Subtracts the drag distance, clamped between scrollEnd and 0; in-range results are truncated
     * to whole pixels.
     */
    public void modifyOffset(float movement) {
        final float ns = scrollX - movement;
        if (ns > 0) {
            scrollX = 0;
        } else if (ns < scrollEnd) {
            scrollX = scrollEnd;
        } else {
            scrollX = (int) ns;
        }
    }
}
