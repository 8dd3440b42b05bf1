/*
 * View binding for the location layout. bind looks up the error view, progress bar, button, its
 * card, app bar, toolbar and tree view by ID, and stops with a NullPointerException naming the
 * first ID it cannot find. The root is cast to CoordinatorLayout and also serves as mainContent,
 * so that field is never looked up. The error view's ID comes from a different module's R class
 * than the other IDs.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.common.ui.aui.ErrorStateView;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeView;
import com.atlassian.confluence.server.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A {@link ViewBinding} for {@code activity_location.xml} layout file.
 */
public final class ActivityLocationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ErrorStateView errorV;

  @NonNull
  public final ProgressBar locationPb;

  /**
   * The same object as the root view: bind assigns the root itself to this field.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final Button setLocationBtn;

  @NonNull
  public final CardView setLocationBtnVg;

  @NonNull
  public final AppBarLayout titleAbl;

  @NonNull
  public final Toolbar titleTb;

  @NonNull
  public final TreeView treeV;

  private ActivityLocationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ErrorStateView errorV, @NonNull ProgressBar locationPb,
      @NonNull CoordinatorLayout mainContent, @NonNull Button setLocationBtn,
      @NonNull CardView setLocationBtnVg, @NonNull AppBarLayout titleAbl, @NonNull Toolbar titleTb,
      @NonNull TreeView treeV) {
    this.rootView = rootView;
    this.errorV = errorV;
    this.locationPb = locationPb;
    this.mainContent = mainContent;
    this.setLocationBtn = setLocationBtn;
    this.setLocationBtnVg = setLocationBtnVg;
    this.titleAbl = titleAbl;
    this.titleTb = titleTb;
    this.treeV = treeV;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching, and the view is added by hand only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID that was
    // missing.
    missingId: {
      // This ID is taken from the appconfig module's R class, not the app's own R.
      id = com.atlassian.server.appconfig.R.id.error_v;
      ErrorStateView errorV = ViewBindings.findChildViewById(rootView, id);
      if (errorV == null) {
        break missingId;
      }

      id = R.id.location_pb;
      ProgressBar locationPb = ViewBindings.findChildViewById(rootView, id);
      if (locationPb == null) {
        break missingId;
      }

      // No lookup here: the root itself is the main content, so this step cannot fail and id is
      // left unchanged.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.set_location_btn;
      Button setLocationBtn = ViewBindings.findChildViewById(rootView, id);
      if (setLocationBtn == null) {
        break missingId;
      }

      id = R.id.set_location_btn_vg;
      CardView setLocationBtnVg = ViewBindings.findChildViewById(rootView, id);
      if (setLocationBtnVg == null) {
        break missingId;
      }

      id = R.id.title_abl;
      AppBarLayout titleAbl = ViewBindings.findChildViewById(rootView, id);
      if (titleAbl == null) {
        break missingId;
      }

      id = R.id.title_tb;
      Toolbar titleTb = ViewBindings.findChildViewById(rootView, id);
      if (titleTb == null) {
        break missingId;
      }

      id = R.id.tree_v;
      TreeView treeV = ViewBindings.findChildViewById(rootView, id);
      if (treeV == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. rootView is passed twice, once as the root
      // and once as mainContent.
      return new ActivityLocationBinding((CoordinatorLayout) rootView, errorV, locationPb,
          mainContent, setLocationBtn, setLocationBtnVg, titleAbl, titleTb, treeV);
    }
    // Turns the ID of the last lookup attempted, which is the missing one, into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
