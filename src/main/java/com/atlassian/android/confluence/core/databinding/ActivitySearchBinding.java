/*
 * Binds the search screen layout, a FrameLayout root holding a SearchLayout, to typed fields.
 * inflate builds the tree and passes it to bind. bind requires only the search_fl child and throws
 * a NullPointerException naming that ID if it is absent.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.confluence.core.ui.search.SearchLayout;
import com.atlassian.confluence.server.R;

/**
 * View binding for the activity_search layout.
 *
 * This class provides a type-safe way to access the views in the layout.
 */
public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same object in container.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The parent container for the search layout.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * The primary search layout.
   */
  @NonNull
  public final SearchLayout searchFl;

  private ActivitySearchBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull SearchLayout searchFl) {
    this.rootView = rootView;
    this.container = container;
    this.searchFl = searchFl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params; with attachToParent
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Only one lookup assigns id, so the error path can only ever report search_fl.
    int id;
    missingId: {
      // container is the root itself cast to FrameLayout, so container and getRoot() are the same
      // object; no lookup happens, and a root of another type fails with ClassCastException.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.search_fl;
      SearchLayout searchFl = ViewBindings.findChildViewById(rootView, id);
      if (searchFl == null) {
        break missingId;
      }

      return new ActivitySearchBinding((FrameLayout) rootView, container, searchFl);
    }
    // Reached only when search_fl was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
