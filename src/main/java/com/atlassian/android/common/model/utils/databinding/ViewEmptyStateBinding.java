/*
 * Wraps the image, heading and body views of the empty-state layout in one object so callers reach
 * them as fields. inflate adds the layout straight into a required parent and binds that parent.
 * bind looks up each child by id and throws if one is missing.
 */
package com.atlassian.android.common.model.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.common.model.utils.R;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;

public final class ViewEmptyStateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SecureTextView bodyTv;

  @NonNull
  public final SecureTextView headingTv;

  @NonNull
  public final ImageView topIv;

  private ViewEmptyStateBinding(@NonNull View rootView, @NonNull SecureTextView bodyTv,
      @NonNull SecureTextView headingTv, @NonNull ImageView topIv) {
    this.rootView = rootView;
    this.bodyTv = bodyTv;
    this.headingTv = headingTv;
    this.topIv = topIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout goes straight into the parent, so a null parent cannot work and is rejected with
    // the argument's name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_empty_state, parent);
    // The parent becomes the binding's root, since the inflated children were placed inside it.
    return bind(parent);
  }

  @NonNull
  public static ViewEmptyStateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so after a break id still names the missing
    // child. For example, with no heading_tv the message carries that id's resource name.
    missingId: {
      id = R.id.body_tv;
      SecureTextView bodyTv = ViewBindings.findChildViewById(rootView, id);
      if (bodyTv == null) {
        break missingId;
      }

      id = R.id.heading_tv;
      SecureTextView headingTv = ViewBindings.findChildViewById(rootView, id);
      if (headingTv == null) {
        break missingId;
      }

      id = R.id.top_iv;
      ImageView topIv = ViewBindings.findChildViewById(rootView, id);
      if (topIv == null) {
        break missingId;
      }

      return new ViewEmptyStateBinding(rootView, bodyTv, headingTv, topIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
