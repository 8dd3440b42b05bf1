/*
 * Binds the restriction user or group access row: a profile image, a title text and a bottom text.
 * inflate adds the layout into a required parent and binds that parent, so getRoot returns the
 * caller's container. bind looks up author_iv, bottom_tv and title_tv in that order and builds the
 * binding only when all three exist.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.confluence.core.view.ProfileImageView;
import com.atlassian.confluence.server.R;

public final class ViewRestrictionUserGroupAccessBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProfileImageView authorIv;

  @NonNull
  public final TextView bottomTv;

  @NonNull
  public final TextView titleTv;

  private ViewRestrictionUserGroupAccessBinding(@NonNull View rootView,
      @NonNull ProfileImageView authorIv, @NonNull TextView bottomTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.authorIv = authorIv;
    this.bottomTv = bottomTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRestrictionUserGroupAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // With a null parent this throws before inflating, since the inflated views would have no
    // container to join and no root to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_restriction_user_group_access, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRestrictionUserGroupAccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.author_iv;
      ProfileImageView authorIv = ViewBindings.findChildViewById(rootView, id);
      if (authorIv == null) {
        break missingId;
      }

      id = R.id.bottom_tv;
      TextView bottomTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomTv == null) {
        break missingId;
      }

      // title_tv is the last check, so a missing title is reported only when the image and bottom
      // text are both present.
      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ViewRestrictionUserGroupAccessBinding(rootView, authorIv,
          bottomTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
