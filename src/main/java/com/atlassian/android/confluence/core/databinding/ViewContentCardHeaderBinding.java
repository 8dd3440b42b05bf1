/*
 * Wraps a single heading text view found beneath a given root. inflate inflates the header layout
 * into its parent and binds that parent. bind throws a NullPointerException naming the ID when the
 * heading view is absent.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.confluence.server.R;

public final class ViewContentCardHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView headingTv;

  private ViewContentCardHeaderBinding(@NonNull View rootView, @NonNull TextView headingTv) {
    this.rootView = rootView;
    this.headingTv = headingTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContentCardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The parent becomes the binding's root, since the layout's views are added straight into it.
    inflater.inflate(R.layout.view_content_card_header, parent);
    return ViewContentCardHeaderBinding.bind(parent);
  }

  @NonNull
  public static ViewContentCardHeaderBinding bind(@NonNull View rootView) {
    // The ID comes from the com.atlassian.server.auth R class, not from this module's R like the
    // layout reference above, so only a view carrying that exact ID is found.
    int id = com.atlassian.server.auth.R.id.heading_tv;
    TextView headingTv = ViewBindings.findChildViewById(rootView, id);
    if (headingTv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ViewContentCardHeaderBinding(rootView, headingTv);
  }
}
