/*
 * Draws a stretch of text as a filled rounded lozenge with its own colors and a small fixed text
 * size, in place of the normal rendering. getSize reports the text width plus fixed side padding.
 * draw paints the background rectangle and then the centered text. Both use measureText, so the
 * reported width and the drawn width agree.
 */
package com.atlassian.android.common.ui.aui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.text.style.UpdateAppearance;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.atlassian.android.common.model.utils.R;

public class LozengeSpan extends ReplacementSpan
    implements UpdateAppearance {

  /**
   * Added to each side in raw pixels, not scaled by density.
   */
  private static final int HORIZONTAL_PADDING = 24;

  private static final boolean BOLD = true;
  /**
   * Corner radius as a share of the background height, so a 40px tall lozenge gets 4px corners.
   */
  private static final float RADIUS_RATIO = 0.1F;

  private final int bgColor;
  private final int textColor;
  private final float textSize;
  private final RectF backgroundRect;

  /**
   * @param context     for the settings
   * @param bgColorId   color resource id of the background
   * @param textColorId color resource id of the text
   */
  public LozengeSpan(Context context, int bgColorId, int textColorId) {
    Resources res = context.getResources();

    this.bgColor = ResourcesCompat.getColor(res, bgColorId, null);
    this.textColor = ResourcesCompat.getColor(res, textColorId, null);

    textSize = res.getDimension(R.dimen.ui_utils_text_size_small);

    backgroundRect = new RectF();
  }

  @Override
  public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
      @Nullable Paint.FontMetricsInt fm) {
    // Line metrics are copied before the text size changes, so the lozenge keeps the line height
    // of the surrounding text.
    if (fm != null) {
      paint.getFontMetricsInt(fm);
    }

    //Use the requested value
    paint.setTextSize(textSize);

    return Math.round(measureText(paint, text, start, end));
  }

  @Override
  public void updateDrawState(@NonNull TextPaint ds) {
    super.updateDrawState(ds);
    // do nothing since we dont want the styles passed through.
  }

  @Override public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
      float x, int top, int y, int bottom, @NonNull Paint paint) {
    // Metrics are read before switching to the span's size, so the background covers the top and
    // bottom of the surrounding text.
    Paint.FontMetrics paintFM = paint.getFontMetrics();

    paint.setTextSize(textSize);
    paint.setFakeBoldText(BOLD);

    // set up the background
    backgroundRect.set(x, y + paintFM.top, x + measureText(paint, text, start, end), y + paintFM.bottom);

    float radius = backgroundRect.height() * RADIUS_RATIO;

    paint.setStyle(Style.FILL);
    paint.setColor(bgColor);
    canvas.drawRoundRect(backgroundRect, radius, radius, paint);

    // paint the text.
    paint.setStyle(Style.FILL);
    paint.setColor(textColor);
    // Center alignment means the x passed below is the middle of the rectangle.
    paint.setTextAlign(Align.CENTER);

    // Subtracting half of descent plus ascent centers the glyphs vertically. With an ascent of -30
    // and a descent of 8, the baseline sits 11 below centerY.
    canvas.drawText(text, start, end, backgroundRect.centerX(),
        backgroundRect.centerY() - (paint.descent() + paint.ascent()) / 2f, paint);
  }

  private float measureText(@NonNull Paint paint, CharSequence text, int start, int end) {
    return paint.measureText(text, start, end) + HORIZONTAL_PADDING * 2;
  }
}
