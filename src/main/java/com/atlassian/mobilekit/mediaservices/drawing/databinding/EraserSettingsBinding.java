/*
 * Holds typed references to the three views of the eraser settings panel: the clear page button,
 * the close button and the pixel eraser button. bind checks them in that order inside the given
 * root and returns a binding only when all three exist.
 */
package com.atlassian.mobilekit.mediaservices.drawing.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.atlassian.mobilekit.mediaservices.drawing.R;

/**
 * View binding for the eraser settings panel (drawing_eraser_settings).
 */
public final class EraserSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView clearPageButton;

  @NonNull
  public final AppCompatImageButton closeEraserSettings;

  @NonNull
  public final AppCompatImageButton pixelEraserButton;

  private EraserSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView clearPageButton, @NonNull AppCompatImageButton closeEraserSettings,
      @NonNull AppCompatImageButton pixelEraserButton) {
    this.rootView = rootView;
    this.clearPageButton = clearPageButton;
    this.closeEraserSettings = closeEraserSettings;
    this.pixelEraserButton = pixelEraserButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EraserSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out here with id still naming the view it sought, skipping the
    // return.
    missingId: {
      id = R.id.clear_page_button;
      TextView clearPageButton = rootView.findViewById(id);
      if (clearPageButton == null) {
        break missingId;
      }

      id = R.id.close_eraser_settings;
      AppCompatImageButton closeEraserSettings = rootView.findViewById(id);
      if (closeEraserSettings == null) {
        break missingId;
      }

      id = R.id.pixel_eraser_button;
      AppCompatImageButton pixelEraserButton = rootView.findViewById(id);
      if (pixelEraserButton == null) {
        break missingId;
      }

      // The cast needs the panel root to be a ConstraintLayout, or it throws ClassCastException.
      return new EraserSettingsBinding((ConstraintLayout) rootView, clearPageButton,
          closeEraserSettings, pixelEraserButton);
    }
    // The id becomes its resource name, so the NullPointerException names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
