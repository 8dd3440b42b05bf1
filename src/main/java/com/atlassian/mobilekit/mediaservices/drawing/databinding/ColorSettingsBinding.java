/*
 * Holds typed references to the six views of the colour settings panel: the close button, the
 * opacity bar, indicator, options row and percentage label, and the colour picker list. bind is
 * the only way to get one; it is called with the panel's root, as ActivityDrawingBinding does for
 * the included panel, and returns a binding only when all six views are present.
 */
package com.atlassian.mobilekit.mediaservices.drawing.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.atlassian.mobilekit.fabric.toolbar.TextColorPickerRecyclerView;
import com.atlassian.mobilekit.mediaservices.drawing.R;
import com.atlassian.mobilekit.mediaservices.drawing.widget.OpacityIndicator;

/**
 * View binding for the colour settings panel (drawing_color_settings).
 */
public final class ColorSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeColorSettings;

  @NonNull
  public final SeekBar opacityBar;

  @NonNull
  public final OpacityIndicator opacityIndicator;

  @NonNull
  public final LinearLayout opacityOptionsContainer;

  @NonNull
  public final TextView opacityPercentage;

  @NonNull
  public final TextColorPickerRecyclerView textColorPickerRecyclerView;

  private ColorSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeColorSettings, @NonNull SeekBar opacityBar,
      @NonNull OpacityIndicator opacityIndicator, @NonNull LinearLayout opacityOptionsContainer,
      @NonNull TextView opacityPercentage,
      @NonNull TextColorPickerRecyclerView textColorPickerRecyclerView) {
    this.rootView = rootView;
    this.closeColorSettings = closeColorSettings;
    this.opacityBar = opacityBar;
    this.opacityIndicator = opacityIndicator;
    this.opacityOptionsContainer = opacityOptionsContainer;
    this.opacityPercentage = opacityPercentage;
    this.textColorPickerRecyclerView = textColorPickerRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks each view up by id inside rootView only, so views elsewhere on the screen are not found;
   * the first absent one raises a NullPointerException naming it.
   */
  @NonNull
  public static ColorSettingsBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.close_color_settings;
      AppCompatImageButton closeColorSettings = rootView.findViewById(id);
      if (closeColorSettings == null) {
        break missingId;
      }

      id = R.id.opacity_bar;
      SeekBar opacityBar = rootView.findViewById(id);
      if (opacityBar == null) {
        break missingId;
      }

      id = R.id.opacity_indicator;
      OpacityIndicator opacityIndicator = rootView.findViewById(id);
      if (opacityIndicator == null) {
        break missingId;
      }

      id = R.id.opacity_options_container;
      LinearLayout opacityOptionsContainer = rootView.findViewById(id);
      if (opacityOptionsContainer == null) {
        break missingId;
      }

      id = R.id.opacity_percentage;
      TextView opacityPercentage = rootView.findViewById(id);
      if (opacityPercentage == null) {
        break missingId;
      }

      // This id is written in camel case, unlike the others, so the layout must use exactly this
      // name.
      id = R.id.textColorPickerRecyclerView;
      TextColorPickerRecyclerView textColorPickerRecyclerView = rootView.findViewById(id);
      if (textColorPickerRecyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type fails here with ClassCastException
      // rather than the missing-view error.
      return new ColorSettingsBinding((ConstraintLayout) rootView, closeColorSettings, opacityBar,
          opacityIndicator, opacityOptionsContainer, opacityPercentage, textColorPickerRecyclerView);
    }
    // Builds the message from the resource name of the id left from the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
