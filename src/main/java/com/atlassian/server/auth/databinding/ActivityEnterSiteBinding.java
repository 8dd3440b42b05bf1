/*
 * Holds typed references to the views of the enter-site layout. Callers either inflate the layout,
 * optionally adding it to a parent, or pass an existing root to bind. bind looks up each required
 * child by id in a fixed order and throws as soon as one is missing, so a returned binding has
 * every field set.
 */
package com.atlassian.server.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureEditText;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;
import com.atlassian.server.auth.R;

public final class ActivityEnterSiteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SecureTextView helpTv;

  @NonNull
  public final SecureTextView loginVersionLabel;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final FrameLayout nextFrame;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SecureEditText siteEt;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ActivityEnterSiteBinding(@NonNull RelativeLayout rootView,
      @NonNull SecureTextView helpTv, @NonNull SecureTextView loginVersionLabel,
      @NonNull ImageView logoIv, @NonNull Button nextBtn, @NonNull FrameLayout nextFrame,
      @NonNull ProgressBar progressBar, @NonNull SecureEditText siteEt) {
    this.rootView = rootView;
    this.helpTv = helpTv;
    this.loginVersionLabel = loginVersionLabel;
    this.logoIv = logoIv;
    this.nextBtn = nextBtn;
    this.nextFrame = nextFrame;
    this.progressBar = progressBar;
    this.siteEt = siteEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnterSiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing; the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnterSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent is passed only so the root gets layout params from
    // it, and it is added manually afterwards; when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_enter_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnterSiteBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the failure path below can name the missing view.
    int id;
    // Any missing view breaks out of this block to the throw; the success path returns from inside
    // it.
    missingId: {
      id = R.id.help_tv;
      SecureTextView helpTv = ViewBindings.findChildViewById(rootView, id);
      if (helpTv == null) {
        break missingId;
      }

      id = R.id.loginVersionLabel;
      SecureTextView loginVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (loginVersionLabel == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.next_btn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.next_frame;
      FrameLayout nextFrame = ViewBindings.findChildViewById(rootView, id);
      if (nextFrame == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.site_et;
      SecureEditText siteEt = ViewBindings.findChildViewById(rootView, id);
      if (siteEt == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a root of any other type throws
      // ClassCastException.
      return new ActivityEnterSiteBinding((RelativeLayout) rootView, helpTv, loginVersionLabel,
          logoIv, nextBtn, nextFrame, progressBar, siteEt);
    }
    // Converts the last id tried into its resource name; for example, a missing site_et is
    // reported by the resource name of R.id.site_et.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
