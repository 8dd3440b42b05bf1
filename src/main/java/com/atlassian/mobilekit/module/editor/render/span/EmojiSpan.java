/*
 * An inline image span for an emoji that draws its drawable scaled to the height of the
 * surrounding text. It counts as changed once its text no longer equals the source string, and it
 * passes a view's redraw callback on to the drawable. getSize and draw both use getScaledBounds,
 * so the width reserved on the line matches the width drawn.
 */
package com.atlassian.mobilekit.module.editor.render.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.atlassian.mobilekit.module.renderer.core.CallbackSpan;

public class EmojiSpan extends VerticallyAlignedImageSpan
    implements NonEditableSpan, CallbackSpan, WeightSpan {
    private final String source;
    private final String id;
    private final String fallback;
    private final String shortName;

    public EmojiSpan(Drawable drawable, String source, String id, String fallback, String shortName) {
        super(drawable, source);
        this.id = id;
        this.source = source;
        this.fallback = fallback;
        this.shortName = shortName;
    }

    /**
     * Returns only the scaled width and leaves fm untouched, so the line height comes from the
     * text and not from the image.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect scaledBounds = getScaledBounds(paint);
        return scaledBounds.width();
    }

    // Fits the drawable to the text height, keeping its aspect ratio
    private Rect getScaledBounds(Paint paint) {
        Drawable drawable = getCachedDrawable();
        Rect imageBounds = drawable.getBounds();
        float textHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
        // Ratio of image height to text height. For example, bounds 40 wide and 30 high with a
        // text height of 20 give a scale of 1.5 and a width of 40 / 1.5 = 26.67, truncated to a
        // 26x20 rect.
        float scale = imageBounds.height() / textHeight;
        float width = imageBounds.width() / scale;
        return new Rect(0, 0, (int)width, (int)textHeight);
    }

    @Override
    public boolean hasBeenEdited(CharSequence currentText) {
        // True once the span's text differs from the source it was created with; currentText must
        // not be null.
        return !source.equals(currentText.toString());
    }

    @Override
    public void setCallback(Drawable.Callback callback) {
        // Attaches the callback to the cached drawable, so a drawable that invalidates itself,
        // such as one filled in after an image loads, makes the host redraw.
        getCachedDrawable().setCallback(callback);
    }

    public String getId() {
        return id;
    }

    public String getFallback() {
        return fallback;
    }

    public String getShortName() {
        return shortName;
    }

    @Override
    public void draw(
        Canvas canvas,
        CharSequence text,
        int start,
        int end,
        float x,
        int top,
        int y,
        int bottom,
        Paint paint
    ) {
        Drawable drawable = getCachedDrawable();

        Rect imageBounds = drawable.getBounds();
        Rect scaledBounds = getScaledBounds(paint);

        try {
            canvas.save();

            // ascent is negative, so this moves the origin from the baseline up to the top of the
            // text, and the drawable is drawn from there.
            canvas.translate(x, y + paint.getFontMetrics().ascent);

            // Maps the drawable's own height onto the scaled height: a 40 px image in 20 px text
            // draws at 0.5. A zero height divides by 1 instead of 0, and the width shrinks by the
            // same factor, matching getSize.
            float scale = ((float) scaledBounds.height()) / ((imageBounds.height() == 0) ? 1 : imageBounds.height());
            canvas.scale(scale, scale);

            drawable.draw(canvas);
        } finally {
            canvas.restore();
        }
    }

    @Override
    public int getWeight() {
        // Highest of the weights here: EmojiSpan 2, UnknownEmojiMarker 1, StandardEmojiMarker 0.
        return 2;
    }
}
