/*
 * Binds the page view webview layout: a SecureWebView for content and a ProgressBar for loading.
 * inflate adds both into a required parent and binds that parent, so the parent serves as root.
 * bind needs both ids beneath the root and throws a NullPointerException naming the first absent
 * one.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureWebView;

public final class ViewPageViewWebviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SecureWebView contentWv;

  @NonNull
  public final ProgressBar loadingPb;

  private ViewPageViewWebviewBinding(@NonNull View rootView, @NonNull SecureWebView contentWv,
      @NonNull ProgressBar loadingPb) {
    this.rootView = rootView;
    this.contentWv = contentWv;
    this.loadingPb = loadingPb;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPageViewWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_page_view_webview, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPageViewWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // content_wv is checked before loading_pb, so if both are missing the message names
    // content_wv.
    missingId: {
      id = R.id.content_wv;
      SecureWebView contentWv = ViewBindings.findChildViewById(rootView, id);
      if (contentWv == null) {
        break missingId;
      }

      id = R.id.loading_pb;
      ProgressBar loadingPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingPb == null) {
        break missingId;
      }

      // Reaching this return means both lookups gave non-null views, which keeps the @NonNull
      // fields true.
      return new ViewPageViewWebviewBinding(rootView, contentWv, loadingPb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
