/*
 * Every quoted line, first or not, gets the same margin. In that margin a stripe stripeWidth wide
 * is drawn from x in the paragraph's direction, and the paint's style and colour are restored
 * afterwards.
 */
package com.atlassian.mobilekit.module.atlaskit.staging.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Block quote styling: indents the quoted lines by a fixed margin and draws a vertical stripe in
 * that margin, at the leading edge.
 */
public class FormattedQuoteSpan implements LeadingMarginSpan {

    private final int stripeColor;
    private final int marginWidth;
    private final int stripeWidth;

    /**
     * @param stripeColor ARGB colour of the stripe
     * @param marginWidth indent of the quoted text, in pixels; it includes the stripe
     * @param stripeWidth width of the stripe, in pixels
     */
    public FormattedQuoteSpan(int stripeColor, int marginWidth, int stripeWidth) {
        this.stripeColor = stripeColor;
        this.marginWidth = marginWidth;
        this.stripeWidth = stripeWidth;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Ignores first, so wrapped quote lines line up with the first line.
        return marginWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        // Saved before the changes below, because the paint is shared with the text drawing.
        final Paint.Style oldStyle = p.getStyle();
        final int oldColor = p.getColor();
        p.setStyle(Paint.Style.FILL);
        p.setColor(stripeColor);
        // dir is -1 for right-to-left paragraphs, where the stripe grows leftwards from x.
        c.drawRect(x, top, x + dir * stripeWidth, bottom, p);
        p.setStyle(oldStyle);
        p.setColor(oldColor);
    }
}
