/*
 * Gives typed access to the views of the pen settings layout: a ConstraintLayout root with five
 * brush-size image buttons, a LinearLayout of brush sizes, a close button and a divider view.
 * Callers pass an already inflated root to bind. bind finds every child by id and returns the
 * binding, or throws NullPointerException naming the first id it cannot find. The constructor is
 * private, so bind is the only way to build one, and getRoot returns the root it was given.
 */
package com.atlassian.mobilekit.mediaservices.drawing.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.atlassian.mobilekit.mediaservices.drawing.R;

public final class PenSettingsBinding implements ViewBinding {
  /**
   * The same view passed to bind, kept private and returned by getRoot to meet the ViewBinding
   * contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton brushSize1Button;

  @NonNull
  public final AppCompatImageButton brushSize2Button;

  @NonNull
  public final AppCompatImageButton brushSize3Button;

  @NonNull
  public final AppCompatImageButton brushSize4Button;

  @NonNull
  public final AppCompatImageButton brushSize5Button;

  @NonNull
  public final LinearLayout brushSizes;

  @NonNull
  public final AppCompatImageButton closeImageSettings;

  @NonNull
  public final View toolbarDivider;

  private PenSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton brushSize1Button,
      @NonNull AppCompatImageButton brushSize2Button,
      @NonNull AppCompatImageButton brushSize3Button,
      @NonNull AppCompatImageButton brushSize4Button,
      @NonNull AppCompatImageButton brushSize5Button, @NonNull LinearLayout brushSizes,
      @NonNull AppCompatImageButton closeImageSettings, @NonNull View toolbarDivider) {
    this.rootView = rootView;
    this.brushSize1Button = brushSize1Button;
    this.brushSize2Button = brushSize2Button;
    this.brushSize3Button = brushSize3Button;
    this.brushSize4Button = brushSize4Button;
    this.brushSize5Button = brushSize5Button;
    this.brushSizes = brushSizes;
    this.closeImageSettings = closeImageSettings;
    this.toolbarDivider = toolbarDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PenSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Labelled block: each failed lookup breaks out past the return and leaves id holding the
    // missing view's id, so the code after the block knows which one to name.
    missingId: {
      id = R.id.brush_size_1_button;
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth.
      AppCompatImageButton brushSize1Button = rootView.findViewById(id);
      if (brushSize1Button == null) {
        break missingId;
      }

      id = R.id.brush_size_2_button;
      AppCompatImageButton brushSize2Button = rootView.findViewById(id);
      if (brushSize2Button == null) {
        break missingId;
      }

      id = R.id.brush_size_3_button;
      AppCompatImageButton brushSize3Button = rootView.findViewById(id);
      if (brushSize3Button == null) {
        break missingId;
      }

      id = R.id.brush_size_4_button;
      AppCompatImageButton brushSize4Button = rootView.findViewById(id);
      if (brushSize4Button == null) {
        break missingId;
      }

      id = R.id.brush_size_5_button;
      AppCompatImageButton brushSize5Button = rootView.findViewById(id);
      if (brushSize5Button == null) {
        break missingId;
      }

      id = R.id.brush_sizes;
      LinearLayout brushSizes = rootView.findViewById(id);
      if (brushSizes == null) {
        break missingId;
      }

      id = R.id.close_image_settings;
      AppCompatImageButton closeImageSettings = rootView.findViewById(id);
      if (closeImageSettings == null) {
        break missingId;
      }

      id = R.id.toolbar_divider;
      View toolbarDivider = rootView.findViewById(id);
      if (toolbarDivider == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout fails here with
      // ClassCastException even when every child was found.
      return new PenSettingsBinding((ConstraintLayout) rootView, brushSize1Button, brushSize2Button,
          brushSize3Button, brushSize4Button, brushSize5Button, brushSizes, closeImageSettings,
          toolbarDivider);
    }
    // Reached only from a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
