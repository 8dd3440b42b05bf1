/*
 * Binds a selectable settings row: a LinearLayout root holding a SettingsTextItemView and a tick
 * image. Inflation never attaches on its own; the root is added to the parent by hand when asked
 * and then handed to bind. bind finds both children by id and throws, naming the first one it
 * cannot find.
 */
package com.atlassian.android.common.model.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.common.model.utils.R;
import com.atlassian.android.common.ui.components.SettingsTextItemView;

public final class ViewSettingsTextItemSelectableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingsTextItemView delegatedSettingsItem;

  @NonNull
  public final ImageView tickIv;

  private ViewSettingsTextItemSelectableBinding(@NonNull LinearLayout rootView,
      @NonNull SettingsTextItemView delegatedSettingsItem, @NonNull ImageView tickIv) {
    this.rootView = rootView;
    this.delegatedSettingsItem = delegatedSettingsItem;
    this.tickIv = tickIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsTextItemSelectableBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsTextItemSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false still gives the root layout params from that
    // parent. With attachToParent true the parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.view_settings_text_item_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsTextItemSelectableBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.delegated_settings_item;
      SettingsTextItemView delegatedSettingsItem = ViewBindings.findChildViewById(rootView, id);
      if (delegatedSettingsItem == null) {
        break missingId;
      }

      id = R.id.tickIv;
      ImageView tickIv = ViewBindings.findChildViewById(rootView, id);
      if (tickIv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so binding any other root type throws
      // ClassCastException even when both children were found.
      return new ViewSettingsTextItemSelectableBinding((LinearLayout) rootView, delegatedSettingsItem, tickIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
