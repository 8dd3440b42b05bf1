package com.atlassian.mobilekit.module.mediaservices.embed.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaData;
import com.atlassian.mobilekit.module.mediaservices.common.model.Size;
import com.atlassian.mobilekit.module.mediaservices.common.util.IntentUtils;
import com.atlassian.mobilekit.module.mediaservices.common.util.ViewUtils;
import com.atlassian.mobilekit.module.mediaservices.embed.R;
import com.atlassian.mobilekit.module.mediaservices.embed.implementation.MediaFileCardImplementation;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.MediaCardItemViewModel;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.MediaCardViewModel;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.VerticalCardItemViewModel;

/**
 * Main FilmStrip Card View displayed on the filmstrip view.
 *
 * The responsibility of this component is to handle the following:
 * ------------------------------------------------------------
 * Redirect to {@link MediaFileCardImplementation } the actions taken on this card (focus, click, measure) from base implementation.
 */
public class MediaCardVertical extends MediaCardLegacy {

  /**
   * Vertical card scale.
   */
  private float scale;

  /**
   * Vertical card min width.
   */
  private int minWidth;

  /**
   * Vertical card max width.
   */
  private int maxWidth;


  /**
   * main card measured size
   */
  private Size size;


  /**
   * These constructors take no invoker, so the invoker is always null.
   */
  public MediaCardVertical(Context context) {
    super(context);
  }

  public MediaCardVertical(Context context, Size size) {
    super(context, size);
  }

  public MediaCardVertical(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MediaCardVertical(Context context, AttributeSet attrs, Size size) {
    super(context, attrs, size);
  }

  public MediaCardVertical(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public MediaCardVertical(Context context, AttributeSet attrs, int defStyle, Size size) {
    super(context, attrs, defStyle, size);
  }

  @CallSuper
  @Override
  protected void onPreInit(AttributeSet attributeSet, Object invoker) {

  }

  @CallSuper
  @Override
  protected void onInit() {
    // Runs before inflation. The scale is a float resource, read raw and not as a dimension.
    TypedValue typedValue = new TypedValue();
    getResources().getValue(R.dimen.mediaservices_card_vertical_scale, typedValue, true);
    scale = typedValue.getFloat();
    minWidth = (int) getResources().getDimension(R.dimen.mediaservices_card_vertical_xsmall_min_width);
    maxWidth = (int) getResources().getDimension(R.dimen.mediaservices_card_vertical_xlarge_max_width);
  }

  @CallSuper
  @Override
  protected void onPostInit() {
    // onPostInit also runs on every clear, so elevation and radius are set again and the loading
    // animation restarts.
    ViewUtils.setCardViewElevation(this, R.dimen.mediaservices_card_vertical_elevation);
    ViewUtils.setCardViewRadius(this, R.dimen.mediaservices_card_vertical_radius);
    enableLoadingAnimation(findViewById(R.id.fileCardLoadingIndicator));
  }

  @Override
  @CallSuper
  public void clear() {
    super.clear();
    if (implementation != null) {
      implementation.onClear();
    }
    // After the old implementation is cleared, the loading animation shows until new data arrives.
    onPostInit();
  }

  @CallSuper
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The computed size is forced as EXACTLY, whatever mode the parent asked for.
    Size mainSize = calculateSize(widthMeasureSpec, heightMeasureSpec);
    size = mainSize;
    // The same exact specs are reused for measureChildren.
    heightMeasureSpec = MeasureSpec.makeMeasureSpec(mainSize.getHeight(), MeasureSpec.EXACTLY);
    widthMeasureSpec = MeasureSpec.makeMeasureSpec(mainSize.getWidth(), MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (implementation != null) {
      implementation.onMeasured(mainSize);
    }
    // measure internal views
    measureChildren(widthMeasureSpec, heightMeasureSpec);

  }

  /**
   * Calculates and adapts the card size provided some min max limits and a desired max card width.
   * @param widthMeasureSpec original width provided.
   * @param heightMeasureSpec original height provided (not used).
   * @return The adapted card size.
   */
  private Size calculateSize(int widthMeasureSpec, int heightMeasureSpec) {

    // Only the size part of the spec is used. An UNSPECIFIED spec of 0 is raised to minWidth.
    int width = MeasureSpec.getSize(widthMeasureSpec);

    // limit width based on the min and max width allowed
    if (width < minWidth) {
      width = minWidth;
    } else if (width > maxWidth) {
      width = maxWidth;
    }

    // limit the width based on the max width requested by calling method.
    if (maxCardWidth != -1 && maxCardWidth >= minWidth && maxCardWidth <= maxWidth) {
      // With minWidth 100, maxWidth 300 and maxCardWidth 200, a requested 250 gives 200. A
      // maxCardWidth of 50 always gives 100.
      if (width > maxCardWidth) {
        width = maxCardWidth;
      }
    } else if (maxCardWidth != -1 && maxCardWidth < minWidth) {
      // use min width.
      width = minWidth;
    } else if (maxCardWidth != -1 && maxCardWidth > maxWidth) {
      // use max width.
      if (width > maxCardWidth) {
        width = maxCardWidth;
      }
    }

    // Height follows width through the scale, e.g. 200 / 1.6 = 125, truncated toward zero.
    int height = (int) (width / scale);
    return new Size(width, height);
  }



  @UiThread
  @Override
  public void setImageLink(String link) {
    // The listener goes on the inner container, not on the card, so it does not interfere with the
    // card's gesture handling. Each call replaces the previous link.
    findViewById(R.id.cardContainer).setOnClickListener(v -> {
      // open link
      IntentUtils.openBrowser(getCardContext(), Uri.parse(link));
    });
  }


  @Override
  protected int getLayout() {
    return R.layout.mediaservices_card_vertical;
  }

  @Override
  public MediaCardItemViewModel getViewModel() {
    // A new model is returned on every call.
    return new VerticalCardItemViewModel();
  }

  @Override
  protected void setViewModel(@NonNull MediaCardViewModel cardViewModel) {
    // Each model gets a new implementation, and the previous one is dropped.
    implementation = new MediaFileCardImplementation(this, cardViewModel);
  }

  @Override
  protected void setMediaItemType(@NonNull MediaData.Type mediaType) {
    // leave blank
  }

  /*
    return current card size.
  */
  @Override
  public Size getThumbnailSize() {
    // Null until the first measure pass.
    return size;
  }
}
