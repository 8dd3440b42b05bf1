/*
 * Binds the views of the app settings layout, rooted at a CoordinatorLayout, to typed fields.
 * inflate builds the tree and hands it to bind. bind checks twelve child IDs in a fixed order and
 * casts the root for rootV, then passes all of them to the private constructor. The first child
 * not found stops the lookups and makes bind throw a NullPointerException naming that ID, so no
 * partial binding is produced. Settings rows come in two types: SettingsItemView for plain items
 * and SettingsItemSwitchView for the shake-feedback toggle.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.confluence.core.ui.settings.view.SettingsItemSwitchView;
import com.atlassian.android.confluence.core.ui.settings.view.SettingsItemView;
import com.atlassian.android.confluence.core.view.PaddingCorrectionToolbar;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * View binding for the `activity_settings.xml` layout.
 *
 * This class provides type-safe access to the views in the layout.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind also stores it in rootV.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout aboutLl;

  @NonNull
  public final SecureTextView aboutTv;

  @NonNull
  public final SettingsItemView feedbackItem;

  @NonNull
  public final SecureTextView logoutTv;

  @NonNull
  public final SettingsItemView pushNotificationsItem;

  @NonNull
  public final SettingsItemView rateItem;

  /**
   * Same instance as rootView, filled by casting the root rather than by a lookup.
   */
  @NonNull
  public final CoordinatorLayout rootV;

  /**
   * Typed only as View, so any view class under this ID is accepted.
   */
  @NonNull
  public final View separatorV;

  /**
   * The only item bound as SettingsItemSwitchView; the other item fields use SettingsItemView, and
   * a view of the wrong class under this ID would not match the declared type.
   */
  @NonNull
  public final SettingsItemSwitchView shakeFeedbackItem;

  @NonNull
  public final SecureTextView themeTv;

  @NonNull
  public final AppBarLayout titleAbl;

  @NonNull
  public final PaddingCorrectionToolbar titleTb;

  @NonNull
  public final SecureTextView versionTv;

  /**
   * Private so that instances come only from bind, which supplies a found view for every argument.
   */
  private ActivitySettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout aboutLl, @NonNull SecureTextView aboutTv,
      @NonNull SettingsItemView feedbackItem, @NonNull SecureTextView logoutTv,
      @NonNull SettingsItemView pushNotificationsItem, @NonNull SettingsItemView rateItem,
      @NonNull CoordinatorLayout rootV, @NonNull View separatorV,
      @NonNull SettingsItemSwitchView shakeFeedbackItem, @NonNull SecureTextView themeTv,
      @NonNull AppBarLayout titleAbl, @NonNull PaddingCorrectionToolbar titleTb,
      @NonNull SecureTextView versionTv) {
    this.rootView = rootView;
    this.aboutLl = aboutLl;
    this.aboutTv = aboutTv;
    this.feedbackItem = feedbackItem;
    this.logoutTv = logoutTv;
    this.pushNotificationsItem = pushNotificationsItem;
    this.rateItem = rateItem;
    this.rootV = rootV;
    this.separatorV = separatorV;
    this.shakeFeedbackItem = shakeFeedbackItem;
    this.themeTv = themeTv;
    this.titleAbl = titleAbl;
    this.titleTb = titleTb;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching; the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params and addView attaches when
    // requested. When attachToParent is true, parent must be non-null, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so a break leaves the failed ID here for the error message.
    int id;
    // For example, if feedback_item and version_tv are both missing, the block breaks at
    // feedback_item, the third lookup, with id equal to R.id.feedback_item; version_tv is never
    // reached and goes unreported.
    missingId: {
      id = R.id.about_ll;
      LinearLayout aboutLl = ViewBindings.findChildViewById(rootView, id);
      if (aboutLl == null) {
        break missingId;
      }

      id = R.id.about_tv;
      SecureTextView aboutTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutTv == null) {
        break missingId;
      }

      id = R.id.feedback_item;
      SettingsItemView feedbackItem = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItem == null) {
        break missingId;
      }

      id = R.id.logout_tv;
      SecureTextView logoutTv = ViewBindings.findChildViewById(rootView, id);
      if (logoutTv == null) {
        break missingId;
      }

      id = R.id.push_notifications_item;
      SettingsItemView pushNotificationsItem = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationsItem == null) {
        break missingId;
      }

      id = R.id.rate_item;
      SettingsItemView rateItem = ViewBindings.findChildViewById(rootView, id);
      if (rateItem == null) {
        break missingId;
      }

      // The cast sits between lookups but never changes id; the next lookup reassigns id before
      // any break can occur. A root of another type fails here with ClassCastException.
      CoordinatorLayout rootV = (CoordinatorLayout) rootView;

      id = R.id.separator_v;
      View separatorV = ViewBindings.findChildViewById(rootView, id);
      if (separatorV == null) {
        break missingId;
      }

      id = R.id.shake_feedback_item;
      SettingsItemSwitchView shakeFeedbackItem = ViewBindings.findChildViewById(rootView, id);
      if (shakeFeedbackItem == null) {
        break missingId;
      }

      id = R.id.theme_tv;
      SecureTextView themeTv = ViewBindings.findChildViewById(rootView, id);
      if (themeTv == null) {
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

      id = R.id.version_tv;
      SecureTextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view.
      return new ActivitySettingsBinding((CoordinatorLayout) rootView, aboutLl, aboutTv,
          feedbackItem, logoutTv, pushNotificationsItem, rateItem, rootV, separatorV,
          shakeFeedbackItem, themeTv, titleAbl, titleTb, versionTv);
    }
    // Reached only through a break; the numeric ID left in id is turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
