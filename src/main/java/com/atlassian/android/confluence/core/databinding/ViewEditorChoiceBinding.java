/*
 * Binds the editor choice row: a RadioButton, two TextViews and the ConstraintLayout root. Unlike
 * the bindings that merge into a parent, inflate creates a standalone root, optionally adds it to
 * the parent, and binds that root. bind throws on the first missing child, so a binding that is
 * built has every field set.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.confluence.server.R;

public final class ViewEditorChoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton vEditorButton;

  @NonNull
  public final ConstraintLayout vEditorItem;

  @NonNull
  public final TextView vEditorSecondaryText;

  @NonNull
  public final TextView vEditorText;

  private ViewEditorChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton vEditorButton, @NonNull ConstraintLayout vEditorItem,
      @NonNull TextView vEditorSecondaryText, @NonNull TextView vEditorText) {
    this.rootView = rootView;
    this.vEditorButton = vEditorButton;
    this.vEditorItem = vEditorItem;
    this.vEditorSecondaryText = vEditorSecondaryText;
    this.vEditorText = vEditorText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditorChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching the view, so attaching is decided below.
    View root = inflater.inflate(R.layout.view_editor_choice, parent, false);
    if (attachToParent) {
      // This branch calls parent.addView, so attachToParent true needs a non-null parent even
      // though parent is marked @Nullable.
      parent.addView(root);
    }
    return ViewEditorChoiceBinding.bind(root);
  }

  @NonNull
  public static ViewEditorChoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.vEditorButton;
      RadioButton vEditorButton = ViewBindings.findChildViewById(rootView, id);
      if (vEditorButton == null) {
        break missingId;
      }

      // The root itself is the item view, so it is not looked up. The cast throws
      // ClassCastException if rootView is not a ConstraintLayout, and that happens before the
      // remaining lookups run.
      ConstraintLayout vEditorItem = (ConstraintLayout) rootView;

      id = R.id.vEditorSecondaryText;
      TextView vEditorSecondaryText = ViewBindings.findChildViewById(rootView, id);
      if (vEditorSecondaryText == null) {
        break missingId;
      }

      id = R.id.vEditorText;
      TextView vEditorText = ViewBindings.findChildViewById(rootView, id);
      if (vEditorText == null) {
        break missingId;
      }

      // rootView and vEditorItem are the same object, so getRoot and vEditorItem return the same
      // view.
      return new ViewEditorChoiceBinding((ConstraintLayout) rootView, vEditorButton, vEditorItem,
          vEditorSecondaryText, vEditorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
