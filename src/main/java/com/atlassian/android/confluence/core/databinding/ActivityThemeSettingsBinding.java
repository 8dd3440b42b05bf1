/*
 * Holds typed references to the views of the theme settings layout: an app bar and toolbar, three
 * selectable theme rows, an items container, a no-permission container and an info text. Callers
 * either inflate the layout with one of the inflate methods, which both end in bind, or call bind
 * on a view they already hold. bind looks up each required child by ID in a fixed order. If a
 * child is absent, it stops at the first one and throws with that ID's resource name. Otherwise it
 * builds the binding once, and its fields never change afterwards.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.common.ui.components.SettingsTextItemSelectableView;
import com.atlassian.android.confluence.core.view.PaddingCorrectionToolbar;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityThemeSettingsBinding implements ViewBinding {
  /**
   * The layout's outer RelativeLayout, kept private and handed out only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout appbarFl;

  @NonNull
  public final SecureTextView infoTv;

  @NonNull
  public final LinearLayout itemsLl;

  @NonNull
  public final LinearLayout noPermissionLl;

  @NonNull
  public final SettingsTextItemSelectableView settingThemeDark;

  @NonNull
  public final SettingsTextItemSelectableView settingThemeLight;

  @NonNull
  public final SettingsTextItemSelectableView settingThemeSystem;

  @NonNull
  public final AppBarLayout titleAbl;

  @NonNull
  public final PaddingCorrectionToolbar titleTb;

  private ActivityThemeSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout appbarFl, @NonNull SecureTextView infoTv, @NonNull LinearLayout itemsLl,
      @NonNull LinearLayout noPermissionLl, @NonNull SettingsTextItemSelectableView settingThemeDark,
      @NonNull SettingsTextItemSelectableView settingThemeLight,
      @NonNull SettingsTextItemSelectableView settingThemeSystem, @NonNull AppBarLayout titleAbl,
      @NonNull PaddingCorrectionToolbar titleTb) {
    this.rootView = rootView;
    this.appbarFl = appbarFl;
    this.infoTv = infoTv;
    this.itemsLl = itemsLl;
    this.noPermissionLl = noPermissionLl;
    this.settingThemeDark = settingThemeDark;
    this.settingThemeLight = settingThemeLight;
    this.settingThemeSystem = settingThemeSystem;
    this.titleAbl = titleAbl;
    this.titleTb = titleTb;
  }

  /**
   * Returns the same RelativeLayout that bind received, typed more narrowly than View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attach, so no parent is available to resolve the root's XML
   * layout parameters, and the view comes back detached.
   */
  @NonNull
  public static ActivityThemeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets parent build the root's LayoutParams,
    // while adding the view stays under the attachToParent flag. When attachToParent is true,
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_theme_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Checks run in field order. If info_tv and title_tb were both absent, the break after info_tv
    // leaves id holding info_tv's ID, so only that view is named in the error.
    missingId: {
      id = R.id.appbar_fl;
      FrameLayout appbarFl = ViewBindings.findChildViewById(rootView, id);
      if (appbarFl == null) {
        break missingId;
      }

      id = R.id.info_tv;
      SecureTextView infoTv = ViewBindings.findChildViewById(rootView, id);
      if (infoTv == null) {
        break missingId;
      }

      id = R.id.items_ll;
      LinearLayout itemsLl = ViewBindings.findChildViewById(rootView, id);
      if (itemsLl == null) {
        break missingId;
      }

      id = R.id.no_permission_ll;
      LinearLayout noPermissionLl = ViewBindings.findChildViewById(rootView, id);
      if (noPermissionLl == null) {
        break missingId;
      }

      id = R.id.setting_theme_dark;
      SettingsTextItemSelectableView settingThemeDark = ViewBindings.findChildViewById(rootView, id);
      if (settingThemeDark == null) {
        break missingId;
      }

      id = R.id.setting_theme_light;
      SettingsTextItemSelectableView settingThemeLight = ViewBindings.findChildViewById(rootView, id);
      if (settingThemeLight == null) {
        break missingId;
      }

      id = R.id.setting_theme_system;
      SettingsTextItemSelectableView settingThemeSystem = ViewBindings.findChildViewById(rootView, id);
      if (settingThemeSystem == null) {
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

      // The passed view itself must be a RelativeLayout; any other type throws ClassCastException
      // here instead of the missing-view error.
      return new ActivityThemeSettingsBinding((RelativeLayout) rootView, appbarFl, infoTv, itemsLl,
          noPermissionLl, settingThemeDark, settingThemeLight, settingThemeSystem, titleAbl,
          titleTb);
    }
    // Reached only through a break. getResourceName turns the int ID into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
