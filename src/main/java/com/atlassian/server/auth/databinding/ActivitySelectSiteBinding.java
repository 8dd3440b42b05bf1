/*
 * Holds typed references to the views of the site-selection layout: the instances list, the labels
 * and an optional logo. bind looks up the required views by id and throws, naming the first one
 * that is missing. Only the logo may be absent, in which case its field is null.
 */
package com.atlassian.server.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;
import com.atlassian.server.auth.R;

public final class ActivitySelectSiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView instances;

  @NonNull
  public final SecureTextView loginVersionLabel;

  /**
   * Nullable because the layout may lack a logo, so callers must check it before use.
   */
  @Nullable
  public final ImageView logo;

  @NonNull
  public final SecureTextView provideUrlManually;

  @NonNull
  public final SecureTextView titleTv;

  /**
   * Private; only bind creates instances.
   */
  private ActivitySelectSiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView instances, @NonNull SecureTextView loginVersionLabel,
      @Nullable ImageView logo, @NonNull SecureTextView provideUrlManually,
      @NonNull SecureTextView titleTv) {
    this.rootView = rootView;
    this.instances = instances;
    this.loginVersionLabel = loginVersionLabel;
    this.logo = logo;
    this.provideUrlManually = provideUrlManually;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectSiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. When attachToParent is true the root is added afterwards, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_select_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectSiteBinding bind(@NonNull View rootView) {
    int id;
    // A missing required view breaks out to the throw below; success returns from inside the
    // block.
    missingId: {
      id = R.id.instances;
      RecyclerView instances = ViewBindings.findChildViewById(rootView, id);
      if (instances == null) {
        break missingId;
      }

      id = R.id.loginVersionLabel;
      SecureTextView loginVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (loginVersionLabel == null) {
        break missingId;
      }

      // The logo is optional in this layout
      ImageView logo = ViewBindings.findChildViewById(rootView, R.id.logo);

      // id was not updated for the logo lookup, so a missing logo never reaches the error path;
      // the required checks resume here.
      id = R.id.provideUrlManually;
      SecureTextView provideUrlManually = ViewBindings.findChildViewById(rootView, id);
      if (provideUrlManually == null) {
        break missingId;
      }

      id = R.id.titleTv;
      SecureTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout and passes logo through even when it is null.
      return new ActivitySelectSiteBinding((ConstraintLayout) rootView, instances, loginVersionLabel,
          logo, provideUrlManually, titleTv);
    }
    // Names the last required id tried; for example, a missing titleTv is reported by the resource
    // name of R.id.titleTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
