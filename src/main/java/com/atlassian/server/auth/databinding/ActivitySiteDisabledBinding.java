/*
 * Holds typed references to the views of the site-disabled layout, whose root is a ScrollView,
 * plus a nested binding for its included toolbar. inflate creates the layout and defers to bind,
 * which finds each required child by id in order and throws, naming the first one that is missing.
 * The toolbar include is found as a plain view and wrapped by AuthToolbarBinding.bind before the
 * binding is built.
 */
package com.atlassian.server.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;
import com.atlassian.server.auth.R;

public final class ActivitySiteDisabledBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SecureTextView headerTv;

  @NonNull
  public final SecureTextView helpTv;

  @NonNull
  public final ImageView logoIv;

  /**
   * message2Tv and messageTv are separate views with separate ids, and the constructor takes
   * message2Tv first.
   */
  @NonNull
  public final SecureTextView message2Tv;

  @NonNull
  public final SecureTextView messageTv;

  /**
   * A binding rather than a view, giving access to the included toolbar's children.
   */
  @NonNull
  public final AuthToolbarBinding toolbar;

  private ActivitySiteDisabledBinding(@NonNull ScrollView rootView,
      @NonNull SecureTextView headerTv, @NonNull SecureTextView helpTv, @NonNull ImageView logoIv,
      @NonNull SecureTextView message2Tv, @NonNull SecureTextView messageTv,
      @NonNull AuthToolbarBinding toolbar) {
    this.rootView = rootView;
    this.headerTv = headerTv;
    this.helpTv = helpTv;
    this.logoIv = logoIv;
    this.message2Tv = message2Tv;
    this.messageTv = messageTv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySiteDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySiteDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. With attachToParent true the root is added afterwards, so
    // parent must be non-null then.
    View root = inflater.inflate(R.layout.activity_site_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiteDisabledBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leads to the throw; only a full set of views returns from inside
    // it.
    missingId: {
      id = R.id.header_tv;
      SecureTextView headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      id = R.id.help_tv;
      SecureTextView helpTv = ViewBindings.findChildViewById(rootView, id);
      if (helpTv == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.message2_tv;
      SecureTextView message2Tv = ViewBindings.findChildViewById(rootView, id);
      if (message2Tv == null) {
        break missingId;
      }

      id = R.id.message_tv;
      SecureTextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The include is checked as a plain view first, so a missing toolbar is reported by its id
      // like the other views.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      AuthToolbarBinding binding_toolbar = AuthToolbarBinding.bind(toolbar);

      // The cast requires the root to be a ScrollView.
      return new ActivitySiteDisabledBinding((ScrollView) rootView, headerTv, helpTv, logoIv,
          message2Tv, messageTv, binding_toolbar);
    }
    // Uses the last id tried; for example, a missing message2_tv is reported by that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
