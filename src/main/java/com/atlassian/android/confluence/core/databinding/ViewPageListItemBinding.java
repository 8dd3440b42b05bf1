/*
 * Holds typed references to the three views of a page list item: a chevron image, an icon image
 * and a title text. inflate places the layout's views directly into the given parent and binds
 * against that parent, so getRoot returns the caller's own container rather than a new view. bind
 * checks the ids in a fixed order (chevron_ic, icon_iv, title_tv) and fails on the first one that
 * is missing.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.confluence.server.R;

public final class ViewPageListItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView chevronIc;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView titleTv;

  private ViewPageListItemBinding(@NonNull View rootView, @NonNull ImageView chevronIc,
      @NonNull ImageView iconIv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.chevronIc = chevronIc;
    this.iconIv = iconIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_page_list_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPageListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If chevron_ic and icon_iv are found but title_tv is not, control leaves the block with id
    // set to R.id.title_tv, and getResourceName turns that id into the name shown in the
    // exception.
    missingId: {
      id = R.id.chevron_ic;
      ImageView chevronIc = ViewBindings.findChildViewById(rootView, id);
      if (chevronIc == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ViewPageListItemBinding(rootView, chevronIc, iconIv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
