/*
 * Holds typed references to the views of the activity_drawing layout so callers need no lookups by
 * id. inflate creates the layout and passes its root to bind. bind finds each required view in
 * turn, builds a nested binding for each of the three included settings panels, and throws if any
 * view is absent, so a returned binding has no null fields.
 */
package com.atlassian.mobilekit.mediaservices.drawing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.atlassian.mobilekit.mediaservices.drawing.R;
import com.atlassian.mobilekit.mediaservices.drawing.widget.DrawView;

/**
 * View binding for the activity_drawing layout: the canvas, the tool buttons and the three
 * included settings panels, each bound through its own binding.
 */
public final class ActivityDrawingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton colorButton;

  /**
   * Holds the included colour panel as its own binding; its views are reached through it, and the
   * panel view itself through its getRoot.
   */
  @NonNull
  public final ColorSettingsBinding colorSettings;

  @NonNull
  public final DrawView drawView;

  @NonNull
  public final AppCompatImageButton eraserButton;

  @NonNull
  public final EraserSettingsBinding eraserSettings;

  @NonNull
  public final AppCompatImageButton imageCloseDrawing;

  @NonNull
  public final AppCompatImageButton penButton;

  @NonNull
  public final PenSettingsBinding penSettings;

  @NonNull
  public final AppCompatImageButton redo;

  @NonNull
  public final TextView saveDrawing;

  @NonNull
  public final AppCompatImageButton undo;

  private ActivityDrawingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton colorButton, @NonNull ColorSettingsBinding colorSettings,
      @NonNull DrawView drawView, @NonNull AppCompatImageButton eraserButton,
      @NonNull EraserSettingsBinding eraserSettings,
      @NonNull AppCompatImageButton imageCloseDrawing, @NonNull AppCompatImageButton penButton,
      @NonNull PenSettingsBinding penSettings, @NonNull AppCompatImageButton redo,
      @NonNull TextView saveDrawing, @NonNull AppCompatImageButton undo) {
    this.rootView = rootView;
    this.colorButton = colorButton;
    this.colorSettings = colorSettings;
    this.drawView = drawView;
    this.eraserButton = eraserButton;
    this.eraserSettings = eraserSettings;
    this.imageCloseDrawing = imageCloseDrawing;
    this.penButton = penButton;
    this.penSettings = penSettings;
    this.redo = redo;
    this.saveDrawing = saveDrawing;
    this.undo = undo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against any container, and
    // the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached so the inflated view itself comes back; it is then
    // added by hand. Passing attachToParent true with a null parent fails with a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_drawing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view the layout lacks.
   */
  @NonNull
  public static ActivityDrawingBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup returns null and breaks out, it still holds
    // the id of the missing view.
    int id;
    // Any break leaves this block and skips the return, landing on the throw below; the lookups
    // run in a fixed order, so only the first missing view is reported.
    missingId: {
      id = R.id.color_button;
      AppCompatImageButton colorButton = rootView.findViewById(id);
      if (colorButton == null) {
        break missingId;
      }

      id = R.id.color_settings;
      View colorSettings = rootView.findViewById(id);
      if (colorSettings == null) {
        break missingId;
      }
      // The panel's own bind checks the panel's views and throws for the first one it lacks,
      // before any later view here is looked up.
      ColorSettingsBinding binding_colorSettings = ColorSettingsBinding.bind(colorSettings);

      id = R.id.draw_view;
      DrawView drawView = rootView.findViewById(id);
      if (drawView == null) {
        break missingId;
      }

      id = R.id.eraser_button;
      AppCompatImageButton eraserButton = rootView.findViewById(id);
      if (eraserButton == null) {
        break missingId;
      }

      id = R.id.eraser_settings;
      View eraserSettings = rootView.findViewById(id);
      if (eraserSettings == null) {
        break missingId;
      }
      EraserSettingsBinding binding_eraserSettings = EraserSettingsBinding.bind(eraserSettings);

      id = R.id.image_close_drawing;
      AppCompatImageButton imageCloseDrawing = rootView.findViewById(id);
      if (imageCloseDrawing == null) {
        break missingId;
      }

      id = R.id.pen_button;
      AppCompatImageButton penButton = rootView.findViewById(id);
      if (penButton == null) {
        break missingId;
      }

      id = R.id.pen_settings;
      View penSettings = rootView.findViewById(id);
      if (penSettings == null) {
        break missingId;
      }
      PenSettingsBinding binding_penSettings = PenSettingsBinding.bind(penSettings);

      id = R.id.redo;
      AppCompatImageButton redo = rootView.findViewById(id);
      if (redo == null) {
        break missingId;
      }

      id = R.id.save_drawing;
      TextView saveDrawing = rootView.findViewById(id);
      if (saveDrawing == null) {
        break missingId;
      }

      id = R.id.undo;
      AppCompatImageButton undo = rootView.findViewById(id);
      if (undo == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityDrawingBinding((ConstraintLayout) rootView, colorButton,
          binding_colorSettings, drawView, eraserButton, binding_eraserSettings,
          imageCloseDrawing, penButton, binding_penSettings, redo, saveDrawing, undo);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
