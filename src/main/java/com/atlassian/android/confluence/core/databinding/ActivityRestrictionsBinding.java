/*
 * Binds the views of the page restrictions layout, rooted at a LinearLayout, to typed fields.
 * inflate builds the tree and hands it to bind, which checks eleven child IDs in a fixed order and
 * casts the root for rootV. Only when every lookup succeeds does bind call the private
 * constructor; the first missing view stops the search and produces a NullPointerException naming
 * its ID. The fields include two RestrictionItemView options, a RecyclerView for users and a plain
 * View overlay, all final once built.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.common.ui.aui.ErrorStateView;
import com.atlassian.android.confluence.core.ui.page.editor.restrictions.view.RestrictionItemView;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;

/**
 * A view binding for the activity_restrictions layout.
 *
 * This class provides access to the views in the layout and allows
 * for easy manipulation of the UI components.
 */
public final class ActivityRestrictionsBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind stores the same object in rootV.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout accessLl;

  /**
   * Typed only as View, so bind accepts a view of any class under this ID.
   */
  @NonNull
  public final View disabledOverlayV;

  @NonNull
  public final SecureTextView doneTv;

  @NonNull
  public final ErrorStateView errorV;

  @NonNull
  public final ProgressBar loadingPb;

  @NonNull
  public final LinearLayout noPermissionLl;

  @NonNull
  public final RestrictionItemView noRestriction;

  @NonNull
  public final RestrictionItemView privateRestriction;

  @NonNull
  public final FrameLayout restrictionsLl;

  /**
   * Same instance as rootView, set by casting the root rather than by a lookup.
   */
  @NonNull
  public final LinearLayout rootV;

  @NonNull
  public final Toolbar titleTb;

  @NonNull
  public final RecyclerView userRv;

  /**
   * Private so that instances come only from bind, which supplies a found view for every argument.
   */
  private ActivityRestrictionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accessLl, @NonNull View disabledOverlayV,
      @NonNull SecureTextView doneTv, @NonNull ErrorStateView errorV,
      @NonNull ProgressBar loadingPb, @NonNull LinearLayout noPermissionLl,
      @NonNull RestrictionItemView noRestriction,
      @NonNull RestrictionItemView privateRestriction,
      @NonNull FrameLayout restrictionsLl, @NonNull LinearLayout rootV, @NonNull Toolbar titleTb,
      @NonNull RecyclerView userRv) {
    this.rootView = rootView;
    this.accessLl = accessLl;
    this.disabledOverlayV = disabledOverlayV;
    this.doneTv = doneTv;
    this.errorV = errorV;
    this.loadingPb = loadingPb;
    this.noPermissionLl = noPermissionLl;
    this.noRestriction = noRestriction;
    this.privateRestriction = privateRestriction;
    this.restrictionsLl = restrictionsLl;
    this.rootV = rootV;
    this.titleTb = titleTb;
    this.userRv = userRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRestrictionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching; the caller must place getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRestrictionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only supplies layout params here, and
    // addView attaches when asked. When attachToParent is true, parent must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_restrictions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRestrictionsBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so the value left after a break is the ID that failed.
    int id;
    // With eleven lookups in this block, if only user_rv is missing, the ten before it succeed, id
    // ends as R.id.user_rv and the error names user_rv; if two views are missing, only the earlier
    // one is reported.
    missingId: {
      id = R.id.access_ll;
      LinearLayout accessLl = ViewBindings.findChildViewById(rootView, id);
      if (accessLl == null) {
        break missingId;
      }

      id = R.id.disabled_overlay_v;
      View disabledOverlayV = ViewBindings.findChildViewById(rootView, id);
      if (disabledOverlayV == null) {
        break missingId;
      }

      id = R.id.done_tv;
      SecureTextView doneTv = ViewBindings.findChildViewById(rootView, id);
      if (doneTv == null) {
        break missingId;
      }

      // This ID is taken from the appconfig module's R class rather than the app's R.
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

      id = R.id.no_permission_ll;
      LinearLayout noPermissionLl = ViewBindings.findChildViewById(rootView, id);
      if (noPermissionLl == null) {
        break missingId;
      }

      id = R.id.no_restriction;
      RestrictionItemView noRestriction = ViewBindings.findChildViewById(rootView, id);
      if (noRestriction == null) {
        break missingId;
      }

      id = R.id.private_restriction;
      RestrictionItemView privateRestriction = ViewBindings.findChildViewById(rootView, id);
      if (privateRestriction == null) {
        break missingId;
      }

      id = R.id.restrictions_ll;
      FrameLayout restrictionsLl = ViewBindings.findChildViewById(rootView, id);
      if (restrictionsLl == null) {
        break missingId;
      }

      // Cast, not searched; a root that is not a LinearLayout fails with ClassCastException
      // instead of the missing-view exception, and id is left untouched.
      LinearLayout rootV = (LinearLayout) rootView;

      id = R.id.title_tb;
      Toolbar titleTb = ViewBindings.findChildViewById(rootView, id);
      if (titleTb == null) {
        break missingId;
      }

      id = R.id.user_rv;
      RecyclerView userRv = ViewBindings.findChildViewById(rootView, id);
      if (userRv == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view.
      return new ActivityRestrictionsBinding((LinearLayout) rootView, accessLl, disabledOverlayV,
          doneTv, errorV, loadingPb, noPermissionLl, noRestriction, privateRestriction,
          restrictionsLl, rootV, titleTb, userRv);
    }
    // Reached only through a break; getResourceName turns the numeric ID in id into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
