/*
 * Gives typed access to the four child views of the content card layout: an author image, two text
 * views and an image button. Instances come only from bind, which is called directly or by inflate
 * after it inflates the layout into a parent. bind throws if any of the four views is absent, so
 * every field is set.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.confluence.core.view.ProfileImageView;
import com.atlassian.confluence.server.R;

public final class ViewContentCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProfileImageView authorIv;

  @NonNull
  public final TextView bottomTv;

  @NonNull
  public final ImageButton saveBtn;

  @NonNull
  public final TextView titleTv;

  private ViewContentCardBinding(@NonNull View rootView, @NonNull ProfileImageView authorIv,
      @NonNull TextView bottomTv, @NonNull ImageButton saveBtn, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.authorIv = authorIv;
    this.bottomTv = bottomTv;
    this.saveBtn = saveBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Attaches the layout's views to parent and binds parent, so the binding's root is the caller's
   * parent, not a fresh view. A null parent throws before anything is inflated.
   */
  @NonNull
  public static ViewContentCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_content_card, parent);
    return ViewContentCardBinding.bind(parent);
  }

  /**
   * Checks author_iv, bottom_tv, save_btn and title_tv in that order and stops at the first
   * missing one, which is the one named in the exception.
   */
  @NonNull
  public static ViewContentCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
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

      id = R.id.save_btn;
      ImageButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ViewContentCardBinding(rootView, authorIv, bottomTv, saveBtn, titleTv);
    }
    // The id left by the break is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
