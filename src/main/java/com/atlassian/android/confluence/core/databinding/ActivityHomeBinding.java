/*
 * View binding for the home layout. inflate builds the view tree, then bind looks up each required
 * child by ID and keeps a typed reference to it in a public final field. bind stops at the first
 * child it cannot find and throws a NullPointerException naming that ID's resource, so a partly
 * filled binding is never returned. The root is cast to LinearLayout, so the layout's root element
 * must be one.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.atlassian.android.confluence.core.view.PositionAwareBottomNavigationView;
import com.atlassian.confluence.server.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A {@link ViewBinding} for {@code activity_home.xml} layout file.
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Private, unlike the child views, and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final Toolbar titleTb;

  @NonNull
  public final View vBottomSeparator;

  @NonNull
  public final FloatingActionButton vHomeFab;

  @NonNull
  public final PositionAwareBottomNavigationView vHomeNavBar;

  @NonNull
  public final ViewPager2 vHomeViewPager;

  @NonNull
  public final ProgressBar vProgress;

  @NonNull
  public final AppBarLayout vTitleLayout;

  private ActivityHomeBinding(@NonNull LinearLayout rootView, @NonNull CoordinatorLayout mainContent,
      @NonNull Toolbar titleTb, @NonNull View vBottomSeparator, @NonNull FloatingActionButton vHomeFab,
      @NonNull PositionAwareBottomNavigationView vHomeNavBar, @NonNull ViewPager2 vHomeViewPager,
      @NonNull ProgressBar vProgress, @NonNull AppBarLayout vTitleLayout) {
    this.rootView = rootView;
    this.mainContent = mainContent;
    this.titleTb = titleTb;
    this.vBottomSeparator = vBottomSeparator;
    this.vHomeFab = vHomeFab;
    this.vHomeNavBar = vHomeNavBar;
    this.vHomeViewPager = vHomeViewPager;
    this.vProgress = vProgress;
    this.vTitleLayout = vTitleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout params; the view is
    // then added by hand only when attachToParent is set, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block to the error path below, with id still
    // holding the ID that was not found.
    missingId: {
      // id is set before each lookup so that, after a break, it names the view that was missing.
      id = R.id.main_content;
      CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.title_tb;
      Toolbar titleTb = ViewBindings.findChildViewById(rootView, id);
      if (titleTb == null) {
        break missingId;
      }

      id = R.id.vBottomSeparator;
      View vBottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vBottomSeparator == null) {
        break missingId;
      }

      id = R.id.vHomeFab;
      FloatingActionButton vHomeFab = ViewBindings.findChildViewById(rootView, id);
      if (vHomeFab == null) {
        break missingId;
      }

      id = R.id.vHomeNavBar;
      PositionAwareBottomNavigationView vHomeNavBar = ViewBindings.findChildViewById(rootView, id);
      if (vHomeNavBar == null) {
        break missingId;
      }

      id = R.id.vHomeViewPager;
      ViewPager2 vHomeViewPager = ViewBindings.findChildViewById(rootView, id);
      if (vHomeViewPager == null) {
        break missingId;
      }

      id = R.id.vProgress;
      ProgressBar vProgress = ViewBindings.findChildViewById(rootView, id);
      if (vProgress == null) {
        break missingId;
      }

      id = R.id.vTitleLayout;
      AppBarLayout vTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (vTitleLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed.
      return new ActivityHomeBinding((LinearLayout) rootView, mainContent, titleTb,
          vBottomSeparator, vHomeFab, vHomeNavBar, vHomeViewPager, vProgress, vTitleLayout);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. For
    // example, if the toolbar lookup fails, id is R.id.title_tb and the exception names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
