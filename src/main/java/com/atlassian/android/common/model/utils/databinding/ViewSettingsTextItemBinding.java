/*
 * Holds a settings row whose root is a LinearLayout holding a name text and a value text. Both
 * inflate overloads inflate without attaching, then add the root to the parent when asked and pass
 * it to bind. bind finds the two text views under the root and throws, naming the first id it
 * cannot find.
 */
package com.atlassian.android.common.model.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.common.model.utils.R;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;

public final class ViewSettingsTextItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SecureTextView nameTv;

  @NonNull
  public final LinearLayout settingLl;

  @NonNull
  public final SecureTextView valueTv;

  private ViewSettingsTextItemBinding(@NonNull LinearLayout rootView,
      @NonNull SecureTextView nameTv, @NonNull LinearLayout settingLl,
      @NonNull SecureTextView valueTv) {
    this.rootView = rootView;
    this.nameTv = nameTv;
    this.settingLl = settingLl;
    this.valueTv = valueTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the row detached, so the caller must add getRoot() to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params made from it; attaching is done
    // below. If attachToParent is true and the parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.view_settings_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsTextItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.name_tv;
      SecureTextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // settingLl is the root itself, not a child, so the root must be a LinearLayout or this cast
      // throws ClassCastException.
      LinearLayout settingLl = (LinearLayout) rootView;

      id = R.id.value_tv;
      SecureTextView valueTv = ViewBindings.findChildViewById(rootView, id);
      if (valueTv == null) {
        break missingId;
      }

      return new ViewSettingsTextItemBinding((LinearLayout) rootView, nameTv, settingLl, valueTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
