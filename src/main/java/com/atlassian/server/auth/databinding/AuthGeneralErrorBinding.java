/*
 * Wraps the general error panel: a LinearLayout with a header text, a logo image and a message
 * text. It can be inflated on its own through inflate or bound from an existing view with bind.
 * The web login binding calls bind on its included error_v view, so a missing child here also
 * stops that outer binding. Lookups run in the order header, logo, message, and the first view
 * that is absent is named in a NullPointerException.
 */
package com.atlassian.server.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;
import com.atlassian.server.auth.R;

public final class AuthGeneralErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SecureTextView headerTv;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final SecureTextView messageTv;

  private AuthGeneralErrorBinding(@NonNull LinearLayout rootView,
      @NonNull SecureTextView headerTv, @NonNull ImageView logoIv,
      @NonNull SecureTextView messageTv) {
    this.rootView = rootView;
    this.headerTv = headerTv;
    this.logoIv = logoIv;
    this.messageTv = messageTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthGeneralErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthGeneralErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.auth_general_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthGeneralErrorBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id to the error below.
    int id;
    // For example, if header_tv is found but logo_iv is not, the message names logo_iv and
    // message_tv is never looked up.
    missingId: {
      id = R.id.header_tv;
      SecureTextView headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.message_tv;
      SecureTextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new AuthGeneralErrorBinding((LinearLayout) rootView, headerTv, logoIv, messageTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
