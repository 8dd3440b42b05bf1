/*
 * Holds typed references to the web login screen's views: a close icon, an error panel, an
 * insecure-connection warning row and its text, the login web view, a toolbar and a progress bar.
 * Both inflate overloads end in bind, and callers can also call bind directly on an existing root;
 * either way bind looks up every required child and returns an object with final references. The
 * error panel and the toolbar are wrapped in their own binding types, so their children are
 * reached through errorV and toolbar.
 */
package com.atlassian.server.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureWebView;
import com.atlassian.server.auth.R;

public final class ActivityWebLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeIv;

  /**
   * errorV and toolbar are nested bindings built from the roots of the included layouts, not raw
   * views.
   */
  @NonNull
  public final AuthGeneralErrorBinding errorV;

  @NonNull
  public final LinearLayout insecureConnectionWarningLl;

  @NonNull
  public final SecureTextView insecureConnectionWarningTv;

  @NonNull
  public final SecureWebView loginWv;

  @NonNull
  public final AuthToolbarBinding toolbar;

  @NonNull
  public final ProgressBar webViewProgressBar;

  private ActivityWebLoginBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeIv,
      @NonNull AuthGeneralErrorBinding errorV,
      @NonNull LinearLayout insecureConnectionWarningLl,
      @NonNull SecureTextView insecureConnectionWarningTv, @NonNull SecureWebView loginWv,
      @NonNull AuthToolbarBinding toolbar, @NonNull ProgressBar webViewProgressBar) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.errorV = errorV;
    this.insecureConnectionWarningLl = insecureConnectionWarningLl;
    this.insecureConnectionWarningTv = insecureConnectionWarningTv;
    this.loginWv = loginWv;
    this.toolbar = toolbar;
    this.webViewProgressBar = webViewProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params that suit
    // parent, while attaching is left to the explicit addView below. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_web_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebLoginBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id to the error below.
    int id;
    // Lookups run in a fixed order and stop at the first failure, so only one missing view is ever
    // reported. For example, if close_iv is found and error_v is not, id holds R.id.error_v when
    // the block exits.
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.error_v;
      View errorV = ViewBindings.findChildViewById(rootView, id);
      if (errorV == null) {
        break missingId;
      }
      // Binding the included panel checks its own header, logo and message views here. A missing
      // one makes that nested bind throw with the inner view's name before any later id in this
      // method is checked.
      AuthGeneralErrorBinding binding_errorV = AuthGeneralErrorBinding.bind(errorV);

      id = R.id.insecure_connection_warning_ll;
      LinearLayout insecureConnectionWarningLl = ViewBindings.findChildViewById(rootView, id);
      if (insecureConnectionWarningLl == null) {
        break missingId;
      }

      id = R.id.insecure_connection_warning_tv;
      SecureTextView insecureConnectionWarningTv = ViewBindings.findChildViewById(rootView, id);
      if (insecureConnectionWarningTv == null) {
        break missingId;
      }

      id = R.id.login_wv;
      SecureWebView loginWv = ViewBindings.findChildViewById(rootView, id);
      if (loginWv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      AuthToolbarBinding binding_toolbar = AuthToolbarBinding.bind(toolbar);

      id = R.id.web_view_progress_bar;
      ProgressBar webViewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (webViewProgressBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root throws
      // ClassCastException.
      return new ActivityWebLoginBinding((RelativeLayout) rootView, closeIv, binding_errorV,
          insecureConnectionWarningLl, insecureConnectionWarningTv, loginWv, binding_toolbar,
          webViewProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
