/*
 * Binds a profile setting row whose root is a LinearLayout holding a title text, a description
 * text and an image. Unlike the other bindings here, inflate creates a separate root and attaches
 * it only on request. The radio-button and switch rows call bind on a child they find by the id
 * view_profile_item. The root is exposed twice, through getRoot and through viewProfileItem, and
 * both name the same LinearLayout.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.confluence.server.R;

public final class ViewProfileItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView settingDescriptionTv;

  @NonNull
  public final ImageView settingItemIv;

  @NonNull
  public final TextView settingTitleTv;

  @NonNull
  public final LinearLayout viewProfileItem;

  private ViewProfileItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView settingDescriptionTv, @NonNull ImageView settingItemIv,
      @NonNull TextView settingTitleTv, @NonNull LinearLayout viewProfileItem) {
    this.rootView = rootView;
    this.settingDescriptionTv = settingDescriptionTv;
    this.settingItemIv = settingItemIv;
    this.settingTitleTv = settingTitleTv;
    this.viewProfileItem = viewProfileItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent for layout parameters without
    // adding the view; addView below adds it only when the caller asks.
    View root = inflater.inflate(R.layout.view_profile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfileItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.setting_description_tv;
      TextView settingDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (settingDescriptionTv == null) {
        break missingId;
      }

      id = R.id.setting_item_iv;
      ImageView settingItemIv = ViewBindings.findChildViewById(rootView, id);
      if (settingItemIv == null) {
        break missingId;
      }

      id = R.id.setting_title_tv;
      TextView settingTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (settingTitleTv == null) {
        break missingId;
      }

      // bind needs rootView to be a LinearLayout: this cast throws ClassCastException otherwise,
      // and it runs only after the three child lookups have succeeded.
      LinearLayout viewProfileItem = (LinearLayout) rootView;

      return new ViewProfileItemBinding((LinearLayout) rootView, settingDescriptionTv,
          settingItemIv, settingTitleTv, viewProfileItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
