/*
 * Wraps the single ErrorStateView of the homeless layout. inflate adds the layout's views into the
 * given parent and binds that parent. bind fails with a NullPointerException naming homeless_esv
 * when that view is absent.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.common.ui.aui.ErrorStateView;
import com.atlassian.confluence.server.R;

public final class ViewHomelessBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ErrorStateView homelessEsv;

  private ViewHomelessBinding(@NonNull View rootView, @NonNull ErrorStateView homelessEsv) {
    this.rootView = rootView;
    this.homelessEsv = homelessEsv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent, not a new view, becomes the binding's root, and a null parent is rejected before
   * anything is inflated.
   */
  @NonNull
  public static ViewHomelessBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_homeless, parent);
    return ViewHomelessBinding.bind(parent);
  }

  @NonNull
  public static ViewHomelessBinding bind(@NonNull View rootView) {
    // With only one required view no labeled block is needed, so the check and the throw sit
    // inline.
    int id = R.id.homeless_esv;
    ErrorStateView homelessEsv = ViewBindings.findChildViewById(rootView, id);
    if (homelessEsv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ViewHomelessBinding(rootView, homelessEsv);
  }
}
