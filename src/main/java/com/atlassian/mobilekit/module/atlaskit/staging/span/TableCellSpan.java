/*
 * Draws a run of text as a table cell: a filled rectangle in the header or body colour, a stroked
 * border, then the text, with colours and boldness read from the table config. getSize and draw
 * both use measureText, so the reserved width matches the drawn cell.
 */
package com.atlassian.mobilekit.module.atlaskit.staging.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.text.style.UpdateAppearance;

import com.atlassian.mobilekit.module.atlaskit.staging.TableConfig;

public class TableCellSpan extends ReplacementSpan implements UpdateAppearance {

    private final RectF bgRect;
    private final int size;
    private final boolean isHeader;
    private final TableConfig config;

    public TableCellSpan(int size, boolean isHeader, TableConfig config) {
        this.size = size;
        bgRect = new RectF();
        this.isHeader = isHeader;
        this.config = config;
    }

    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {

        // Copies the paint's font metrics so line height is unchanged by the replacement.
        if (fm != null) paint.getFontMetricsInt(fm);
        return Math.round(measureText(paint, text, start, end));

    }
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
    }
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Paint.FontMetrics fm = paint.getFontMetrics();
        // The cell spans ascent to descent around baseline y, not the line's top to bottom.
        bgRect.set(x, y + fm.ascent , x + measureText(paint, text, start, end), y + fm.descent);
        paint.setColor(isHeader ? config.getHeaderBgColor() : config.getBodyBgColor());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bgRect, paint);

        paint.setColor(config.getBorderColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(bgRect, paint);

        paint.setColor(isHeader ? config.getHeaderTextColor() : config.getBodyTextColor());
        paint.setFakeBoldText(isHeader ? config.isHeaderBold() : config.isBodyBold());
        paint.setStyle(Paint.Style.FILL);

        // Text starts 20 pixels in, half of the 40 added to the measured width.
        canvas.drawText(text, start, end, x+ 20f, y, paint);
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        // A positive size left-justifies and pads with spaces to at least size characters, e.g.
        // size 5 measures "ab" as "ab   "; longer text is not cut.
        final String fo = size > 0 ? String.format("%1$-" + size + "s", text.subSequence(start, end))
                : text.subSequence(start, end).toString();
        return paint.measureText(fo, 0, fo.length()) + 40f;
    }

}
