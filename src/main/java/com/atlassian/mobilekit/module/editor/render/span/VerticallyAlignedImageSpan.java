/*
 * Sizes and draws an image so that its vertical centre lines up with the centre of the surrounding
 * text. When the image is taller than the text, getSize enlarges the line's font metrics evenly
 * above and below. draw then offsets the image from the baseline. Both read the drawable through
 * getCachedDrawable.
 */
package com.atlassian.mobilekit.module.editor.render.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * An image span drawn centred on the text line rather than sitting on the baseline. The drawable
 * is fetched once and kept ({@link #getCachedDrawable()}).
 */
public class VerticallyAlignedImageSpan extends ImageSpan {
    /**
     * Held weakly: if the drawable is collected, getCachedDrawable fetches it again from
     * getDrawable.
     */
    private WeakReference<Drawable> drawableRef;

    public VerticallyAlignedImageSpan(Drawable drawable, String source) {
        super(drawable, source);
    }

    protected Drawable getCachedDrawable() {
        Drawable drawable = drawableRef != null ? drawableRef.get() : null;
        if (drawable == null) {
            drawable = getDrawable();
            drawableRef = new WeakReference<>(drawable);
        }
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = getCachedDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
            int textHeight = textMetrics.descent - textMetrics.ascent;
            // Half the overflow goes to each side. Example: an image of 40 px with text ascent -30
            // and descent 8 gives a text height of 38 and extra 1, so ascent becomes -31 and
            // descent 9. A shorter image gives 0.
            int extra = Math.max(0, bounds.height() - textHeight) / 2;
            fm.ascent = textMetrics.ascent - extra;
            fm.descent = textMetrics.descent + extra;
            fm.top = Math.min(textMetrics.top, fm.ascent);
            fm.bottom = Math.max(textMetrics.bottom, fm.descent);
        }
        // The width is bounds.right, so any left offset in the bounds adds to the space taken.
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getCachedDrawable();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Ascent is negative, so this is the midpoint of the text. With baseline 100, ascent -30
        // and descent 8 the centre is 89, and a 40 px image starts at 69.
        int textCentre = y + (metrics.descent + metrics.ascent) / 2;
        int translateY = textCentre - drawable.getBounds().height() / 2;
        // save and restore keep the translation from affecting later drawing on the canvas.
        canvas.save();
        canvas.translate(x, translateY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
