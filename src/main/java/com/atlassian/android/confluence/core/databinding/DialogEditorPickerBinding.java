/*
 * Holds typed references to the editor picker dialog's views: an apply text, a back button and two
 * editor choice views. inflate creates the layout and hands it to bind. bind looks up the four
 * children by ID in order, throws with the resource name of the first one absent, and otherwise
 * casts the root to LinearLayout.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.confluence.core.ui.page.editor.picker.ui.EditorChoiceView;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;

public final class DialogEditorPickerBinding implements ViewBinding {
  /**
   * The layout's outer LinearLayout, handed out only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SecureTextView vApply;

  @NonNull
  public final ImageButton vBack;

  @NonNull
  public final EditorChoiceView vLatestEditor;

  @NonNull
  public final EditorChoiceView vLegacyEditor;

  private DialogEditorPickerBinding(@NonNull LinearLayout rootView,
      @NonNull SecureTextView vApply, @NonNull ImageButton vBack,
      @NonNull EditorChoiceView vLatestEditor, @NonNull EditorChoiceView vLegacyEditor) {
    this.rootView = rootView;
    this.vApply = vApply;
    this.vBack = vBack;
    this.vLatestEditor = vLatestEditor;
    this.vLegacyEditor = vLegacyEditor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload. Passing parent with attach set to false lets parent supply
   * LayoutParams, and addView runs only when attachToParent is true, which then requires a
   * non-null parent.
   */
  @NonNull
  public static DialogEditorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_editor_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditorPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // If vBack and vLegacyEditor were both absent, the break after vBack leaves id at vBack's ID,
    // so only vBack is named.
    missingId: {
      id = R.id.vApply;
      SecureTextView vApply = ViewBindings.findChildViewById(rootView, id);
      if (vApply == null) {
        break missingId;
      }

      id = R.id.vBack;
      ImageButton vBack = ViewBindings.findChildViewById(rootView, id);
      if (vBack == null) {
        break missingId;
      }

      id = R.id.vLatestEditor;
      EditorChoiceView vLatestEditor = ViewBindings.findChildViewById(rootView, id);
      if (vLatestEditor == null) {
        break missingId;
      }

      id = R.id.vLegacyEditor;
      EditorChoiceView vLegacyEditor = ViewBindings.findChildViewById(rootView, id);
      if (vLegacyEditor == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException rather than the missing-view
      // error.
      return new DialogEditorPickerBinding((LinearLayout) rootView, vApply, vBack, vLatestEditor,
          vLegacyEditor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
