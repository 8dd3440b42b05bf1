/*
 * Wraps the basic authentication dialog layout: a ConstraintLayout with an insecure-connection
 * alert text, a heading text, and username and password TextInputLayout fields. inflate creates
 * the layout, optionally adds it to a parent, and passes the root to bind. bind looks up the four
 * children in a fixed order and returns an object with final references to them. The first missing
 * child is reported by resource name in a NullPointerException.
 */
package com.atlassian.server.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;
import com.atlassian.server.auth.R;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogBasicAuthenticationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SecureTextView insecureConnectionAlert;

  @NonNull
  public final SecureTextView logInTo;

  @NonNull
  public final TextInputLayout password;

  @NonNull
  public final TextInputLayout username;

  private DialogBasicAuthenticationBinding(@NonNull ConstraintLayout rootView,
      @NonNull SecureTextView insecureConnectionAlert, @NonNull SecureTextView logInTo,
      @NonNull TextInputLayout password, @NonNull TextInputLayout username) {
    this.rootView = rootView;
    this.insecureConnectionAlert = insecureConnectionAlert;
    this.logInTo = logInTo;
    this.password = password;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBasicAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBasicAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens through addView, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_basic_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBasicAuthenticationBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id to the error below.
    int id;
    // The order is insecureConnectionAlert, logInTo, password, username. For example, if password
    // is missing, username is never looked up and the message names password.
    missingId: {
      id = R.id.insecureConnectionAlert;
      SecureTextView insecureConnectionAlert = ViewBindings.findChildViewById(rootView, id);
      if (insecureConnectionAlert == null) {
        break missingId;
      }

      id = R.id.logInTo;
      SecureTextView logInTo = ViewBindings.findChildViewById(rootView, id);
      if (logInTo == null) {
        break missingId;
      }

      id = R.id.password;
      // password and username are TextInputLayout containers, not the edit fields themselves; the
      // inner field is reached through TextInputLayout, for example with getEditText.
      TextInputLayout password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputLayout username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogBasicAuthenticationBinding((ConstraintLayout) rootView, insecureConnectionAlert, logInTo, password, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
