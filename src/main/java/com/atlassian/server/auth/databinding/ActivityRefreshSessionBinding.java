/*
 * Binds a layout that exposes no child views, only a root. inflate adds the layout into the given
 * parent, and that parent becomes the binding's root; bind wraps whatever view it receives.
 */
package com.atlassian.server.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.atlassian.server.auth.R;

public final class ActivityRefreshSessionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityRefreshSessionBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRefreshSessionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is inflated straight into it; null throws a
    // NullPointerException with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.activity_refresh_session, parent);
    // The parent, not an inflated child, becomes the root.
    return bind(parent);
  }

  @NonNull
  public static ActivityRefreshSessionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityRefreshSessionBinding(rootView);
  }
}
