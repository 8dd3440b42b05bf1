/*
 * Shows an empty state, an image above a heading and body text, inside a percent-based relative
 * layout. The constructor inflates the shared empty-state layout into itself. It then reads the
 * EmptyStateView attributes for text sizes, paddings, image size and margins, and ends by calling
 * bind with the image and strings from the attributes. Callers can later use either bind overload
 * to swap the content.
 */
package com.atlassian.android.common.ui.aui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.atlassian.android.common.model.utils.R;

public class EmptyStateView extends PercentRelativeLayout {

  private ImageView topIv;
  private TextView headingTv;
  private TextView bodyTv;

  public EmptyStateView(Context context) {
    this(context, null);
  }

  public EmptyStateView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @SuppressLint("CustomViewStyleable")
  public EmptyStateView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    LayoutParams lp = new LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    setLayoutParams(lp);

    // With attachToRoot true the inflated children become children of this view, so the
    // findViewById calls below can reach them.
    LayoutInflater.from(context).inflate(R.layout.view_empty_state, this, true);
    topIv = findViewById(R.id.top_iv);
    headingTv = findViewById(R.id.heading_tv);
    bodyTv = findViewById(R.id.body_tv);

    // Receives the raw esv_image value. If the attribute is absent, outValue stays untouched and
    // resourceId remains 0, which bind passes to setImageResource.
    TypedValue outValue = new TypedValue();
    TypedArray ta = context.getTheme()
        .obtainStyledAttributes(attrs, R.styleable.EmptyStateView, defStyleAttr, 0);
    try {

      Resources res = getResources();

      ta.getValue(R.styleable.EmptyStateView_esv_image, outValue);

      // Sizes are in pixels: the attribute if set, otherwise the default dimension cut to an int,
      // so 15.75px becomes 15px.
      headingTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          ta.getDimensionPixelSize(
              R.styleable.EmptyStateView_esv_heading_text_size,
              (int) res.getDimension(R.dimen.ui_utils_text_size_heading)
          ));
      bodyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          ta.getDimensionPixelSize(
              R.styleable.EmptyStateView_esv_body_text_size,
              (int) res.getDimension(R.dimen.ui_utils_text_size_body)
          ));

      // By default the heading gets the shared horizontal padding on both sides and none above or
      // below. The body below also gets key_line_small on top.
      headingTv.setPadding(
          ta.getDimensionPixelSize(R.styleable.EmptyStateView_esv_heading_paddingLeft,
              (int) res.getDimension(R.dimen.ui_utils_empty_state_horizontal_padding)),
          ta.getDimensionPixelSize(R.styleable.EmptyStateView_esv_heading_paddingTop, 0),
          ta.getDimensionPixelSize(R.styleable.EmptyStateView_esv_heading_paddingRight,
              (int) res.getDimension(R.dimen.ui_utils_empty_state_horizontal_padding)),
          ta.getDimensionPixelSize(R.styleable.EmptyStateView_esv_heading_paddingBottom, 0)
      );

      bodyTv.setPadding(
          ta.getDimensionPixelSize(R.styleable.EmptyStateView_esv_body_paddingLeft,
              (int) res.getDimension(R.dimen.ui_utils_empty_state_horizontal_padding)),
          ta.getDimensionPixelSize(R.styleable.EmptyStateView_esv_body_paddingTop,
              (int) res.getDimension(R.dimen.key_line_small)),
          ta.getDimensionPixelSize(R.styleable.EmptyStateView_esv_body_paddingRight,
              (int) res.getDimension(R.dimen.ui_utils_empty_state_horizontal_padding)),
          ta.getDimensionPixelSize(R.styleable.EmptyStateView_esv_body_paddingBottom, 0)
      );

      LayoutParams topIvLp = (LayoutParams) topIv.getLayoutParams();
      PercentLayoutHelper.PercentLayoutInfo topIvLpInfo = topIvLp.getPercentLayoutInfo();
      // Any explicit width or height switches the image to fixed pixel sizing, and the side that
      // is not given falls back to WRAP_CONTENT. For example, only esv_image_width=100px gives a
      // width of 100 and a wrapped height. Otherwise the image is sized as a percent of this
      // layout, with defaults from resources.
      if (ta.hasValue(R.styleable.EmptyStateView_esv_image_width)
          || ta.hasValue(R.styleable.EmptyStateView_esv_image_height)) {
        topIvLp.width =
            ta.getDimensionPixelSize(R.styleable.EmptyStateView_esv_image_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        topIvLp.height =
            ta.getDimensionPixelSize(R.styleable.EmptyStateView_esv_image_height, ViewGroup.LayoutParams.WRAP_CONTENT);
      } else {
        // getFraction with base and pbase of 1 returns the plain fraction, so 50% becomes 0.5.
        topIvLpInfo.widthPercent = ta.getFraction(R.styleable.EmptyStateView_esv_image_widthPercent, 1, 1,
            res.getFraction(R.fraction.ui_utils_empty_state_image_width, 1, 1));
        topIvLpInfo.heightPercent = ta.getFraction(R.styleable.EmptyStateView_esv_image_heightPercent, 1, 1,
            res.getFraction(R.fraction.ui_utils_empty_state_image_height, 1, 1));
      }

      LayoutParams bodyLp = (LayoutParams) bodyTv.getLayoutParams();
      PercentLayoutHelper.PercentLayoutInfo bodyLpInfo = bodyLp.getPercentLayoutInfo();
      // These margins apply in both sizing modes and are 0 when unset.
      topIvLpInfo.topMarginPercent = ta.getFraction(R.styleable.EmptyStateView_esv_topMarginPercent, 1, 1, 0f);
      bodyLpInfo.bottomMarginPercent = ta.getFraction(R.styleable.EmptyStateView_esv_bottomMarginPercent, 1, 1, 0f);

      // Heading and body are null when those attributes are absent.
      bind(
          outValue.resourceId,
          ta.getString(R.styleable.EmptyStateView_esv_heading),
          ta.getString(R.styleable.EmptyStateView_esv_body)
      );
    } finally {
      // The TypedArray must be recycled after reading, so this runs even if a lookup throws.
      ta.recycle();
    }
  }

  /**
   * Both strings are resolved through the context, so each id must be a valid string resource or
   * getString throws.
   */
  public void bind(@DrawableRes int topDrawableRes, @StringRes int headingStringRes,
      @StringRes int bodyStringRes) {
    bind(topDrawableRes, getContext().getString(headingStringRes), getContext().getString(bodyStringRes));
  }

  public void bind(@DrawableRes int topDrawableRes, String heading, String body) {
    topIv.setImageResource(topDrawableRes);
    headingTv.setText(heading);
    bodyTv.setText(body);
  }
}
