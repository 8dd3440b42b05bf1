/*
 * Holds typed references to the views of the notification settings layout, whose root is a
 * RelativeLayout, so callers read fields instead of searching the tree. Either inflate overload
 * builds the view tree and hands it to bind. bind looks up each required child by ID and passes
 * them all to the private constructor; it can also be called directly on a tree inflated
 * elsewhere. Fields are final, and getRoot returns the same object that rootV exposes. If any
 * required child is absent, bind throws a NullPointerException naming that ID and no binding is
 * returned.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.common.ui.aui.ErrorStateView;
import com.atlassian.android.confluence.core.ui.settings.view.SettingsItemRadioButtonView;
import com.atlassian.android.confluence.core.view.PaddingCorrectionToolbar;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A view binding for the `activity_notification_settings.xml` layout.
 *
 * This class provides type-safe access to the views in the layout file, allowing
 * for easy manipulation of the UI components.
 */
public final class ActivityNotificationSettingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot to satisfy ViewBinding; bind stores the same
   * object here and in rootV.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScrollView contentSv;

  @NonNull
  public final SecureTextView disabled2Tv;

  @NonNull
  public final LinearLayout disabledLl;

  @NonNull
  public final ErrorStateView errorV;

  @NonNull
  public final ProgressBar loadingPb;

  /**
   * Not looked up by ID: bind fills it by casting the root, so it is the same instance as
   * rootView.
   */
  @NonNull
  public final RelativeLayout rootV;

  @NonNull
  public final SettingsItemRadioButtonView siAllActivity;

  @NonNull
  public final SettingsItemRadioButtonView siMeOnly;

  @NonNull
  public final SettingsItemRadioButtonView siNone;

  @NonNull
  public final AppBarLayout titleAbl;

  @NonNull
  public final PaddingCorrectionToolbar titleTb;

  /**
   * Private so that instances come only from bind, which passes a view for every argument.
   */
  private ActivityNotificationSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ScrollView contentSv, @NonNull SecureTextView disabled2Tv,
      @NonNull LinearLayout disabledLl, @NonNull ErrorStateView errorV,
      @NonNull ProgressBar loadingPb, @NonNull RelativeLayout rootV,
      @NonNull SettingsItemRadioButtonView siAllActivity,
      @NonNull SettingsItemRadioButtonView siMeOnly,
      @NonNull SettingsItemRadioButtonView siNone, @NonNull AppBarLayout titleAbl,
      @NonNull PaddingCorrectionToolbar titleTb) {
    this.rootView = rootView;
    this.contentSv = contentSv;
    this.disabled2Tv = disabled2Tv;
    this.disabledLl = disabledLl;
    this.errorV = errorV;
    this.loadingPb = loadingPb;
    this.rootV = rootV;
    this.siAllActivity = siAllActivity;
    this.siMeOnly = siMeOnly;
    this.siNone = siNone;
    this.titleAbl = titleAbl;
    this.titleTb = titleTb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout params from a container; the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true; parent here
    // only supplies layout params, and attaching is done by addView below. When attachToParent is
    // true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationSettingsBinding bind(@NonNull View rootView) {
    // Set just before each lookup so that, when a lookup fails and control breaks out of the
    // labelled block, id still holds the failed resource ID for the error message.
    int id;
    // Lookups run in a fixed order and the first missing view ends the block, so later views are
    // not searched and the error names only the first gap. For example, if disabled_ll is missing,
    // id equals R.id.disabled_ll when the break happens, and loading_pb is never checked.
    missingId: {
      id = R.id.content_sv;
      ScrollView contentSv = ViewBindings.findChildViewById(rootView, id);
      if (contentSv == null) {
        break missingId;
      }

      id = R.id.disabled2_tv;
      SecureTextView disabled2Tv = ViewBindings.findChildViewById(rootView, id);
      if (disabled2Tv == null) {
        break missingId;
      }

      id = R.id.disabled_ll;
      LinearLayout disabledLl = ViewBindings.findChildViewById(rootView, id);
      if (disabledLl == null) {
        break missingId;
      }

      // This ID is taken from the appconfig module's R class rather than the app's own R.
      id = com.atlassian.server.appconfig.R.id.error_v;
      ErrorStateView errorV = ViewBindings.findChildViewById(rootView, id);
      if (errorV == null) {
        break missingId;
      }

      id = R.id.loading_pb;
      ProgressBar loadingPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingPb == null) {
        break missingId;
      }

      // The root is cast rather than searched for; a root that is not a RelativeLayout fails here
      // with ClassCastException, not with the missing-view exception below.
      RelativeLayout rootV = (RelativeLayout) rootView;

      id = R.id.siAllActivity;
      SettingsItemRadioButtonView siAllActivity = ViewBindings.findChildViewById(rootView, id);
      if (siAllActivity == null) {
        break missingId;
      }

      id = R.id.siMeOnly;
      SettingsItemRadioButtonView siMeOnly = ViewBindings.findChildViewById(rootView, id);
      if (siMeOnly == null) {
        break missingId;
      }

      id = R.id.siNone;
      SettingsItemRadioButtonView siNone = ViewBindings.findChildViewById(rootView, id);
      if (siNone == null) {
        break missingId;
      }

      id = R.id.title_abl;
      AppBarLayout titleAbl = ViewBindings.findChildViewById(rootView, id);
      if (titleAbl == null) {
        break missingId;
      }

      id = R.id.title_tb;
      PaddingCorrectionToolbar titleTb = ViewBindings.findChildViewById(rootView, id);
      if (titleTb == null) {
        break missingId;
      }

      // Reached only when every lookup found a view.
      return new ActivityNotificationSettingsBinding((RelativeLayout) rootView, contentSv,
          disabled2Tv, disabledLl, errorV, loadingPb, rootV, siAllActivity, siMeOnly, siNone,
          titleAbl, titleTb);
    }
    // Reached only through a break; getResourceName turns the numeric ID left in id into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
