/*
 * Wraps a layout whose root view is itself the spinner, so the binding's root and upSpinner are
 * the same AppCompatSpinner. inflate creates the view detached and adds it to the parent only on
 * request, and bind does no lookup, only a cast.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.atlassian.confluence.server.R;

public final class ViewTreeSpinnerBinding implements ViewBinding {
  @NonNull
  private final AppCompatSpinner rootView;

  @NonNull
  public final AppCompatSpinner upSpinner;

  private ViewTreeSpinnerBinding(@NonNull AppCompatSpinner rootView,
      @NonNull AppCompatSpinner upSpinner) {
    this.rootView = rootView;
    this.upSpinner = upSpinner;
  }

  @Override
  @NonNull
  public AppCompatSpinner getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTreeSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the spinner itself, not parent; attaching
    // follows only when asked, and only then is parent touched.
    View root = inflater.inflate(R.layout.view_tree_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTreeSpinnerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly, so a root that is not an AppCompatSpinner fails here with a
    // ClassCastException.
    AppCompatSpinner upSpinner = (AppCompatSpinner) rootView;

    // Both fields receive the same object.
    return new ViewTreeSpinnerBinding((AppCompatSpinner) rootView, upSpinner);
  }
}
