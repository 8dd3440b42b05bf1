/*
 * Holds typed references to the views of the search screen layout so callers reach them without
 * repeated lookups. Callers either call inflate, which adds the layout's views into a given parent
 * and binds that parent, or call bind on a view tree that already holds them. bind resolves each
 * of eleven child views by ID and builds an immutable holder. If any one is absent, it stops at
 * that view and throws, so a partly filled binding is never returned.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.common.ui.aui.EmptyStateView;
import com.atlassian.android.common.ui.aui.ErrorStateView;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureSearchView;

public final class ViewSearchBinding implements ViewBinding {
  /**
   * The view passed to bind; after inflate this is the caller's parent group itself, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar loadingPb;

  @NonNull
  public final FrameLayout resultsContainer;

  @NonNull
  public final View scrim;

  @NonNull
  public final ImageButton searchBack;

  @NonNull
  public final View searchBackground;

  @NonNull
  public final ErrorStateView searchErrorV;

  @NonNull
  public final EmptyStateView searchEsv;

  @NonNull
  public final RecyclerView searchResults;

  @NonNull
  public final FrameLayout searchToolbar;

  @NonNull
  public final SecureSearchView searchView;

  @NonNull
  public final FrameLayout searchbackContainer;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ViewSearchBinding(@NonNull View rootView, @NonNull ProgressBar loadingPb,
      @NonNull FrameLayout resultsContainer, @NonNull View scrim,
      @NonNull ImageButton searchBack, @NonNull View searchBackground,
      @NonNull ErrorStateView searchErrorV, @NonNull EmptyStateView searchEsv,
      @NonNull RecyclerView searchResults, @NonNull FrameLayout searchToolbar,
      @NonNull SecureSearchView searchView, @NonNull FrameLayout searchbackContainer) {
    this.rootView = rootView;
    this.loadingPb = loadingPb;
    this.resultsContainer = resultsContainer;
    this.scrim = scrim;
    this.searchBack = searchBack;
    this.searchBackground = searchBackground;
    this.searchErrorV = searchErrorV;
    this.searchEsv = searchEsv;
    this.searchResults = searchResults;
    this.searchToolbar = searchToolbar;
    this.searchView = searchView;
    this.searchbackContainer = searchbackContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected at once with an exception naming the argument, since the layout
    // must be attached to a real group and then searched from it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, LayoutInflater attaches the inflated views to parent, so they are
    // already in the tree when bind searches it next.
    inflater.inflate(R.layout.view_search, parent);
    // The search runs over parent, where the new views now live, and parent becomes the binding's
    // root.
    return bind(parent);
  }

  @NonNull
  public static ViewSearchBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so that when the labeled block is left early the code after it
    // knows which view was missing.
    int id;
    // Each lookup sets id first and breaks out on null, so reaching the return at the end means
    // all eleven views were found. Lookups run in this order; with both scrim and loading_pb
    // missing, loading_pb is the one reported.
    missingId: {
      id = R.id.loading_pb;
      // ViewBindings.findChildViewById searches within rootView's children and yields null when no
      // view carries the ID; its generic result takes the variable's type.
      ProgressBar loadingPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingPb == null) {
        break missingId;
      }

      id = R.id.results_container;
      FrameLayout resultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultsContainer == null) {
        break missingId;
      }

      id = R.id.scrim;
      View scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      id = R.id.search_back;
      ImageButton searchBack = ViewBindings.findChildViewById(rootView, id);
      if (searchBack == null) {
        break missingId;
      }

      id = R.id.search_background;
      View searchBackground = ViewBindings.findChildViewById(rootView, id);
      if (searchBackground == null) {
        break missingId;
      }

      id = R.id.search_error_v;
      ErrorStateView searchErrorV = ViewBindings.findChildViewById(rootView, id);
      if (searchErrorV == null) {
        break missingId;
      }

      id = R.id.search_esv;
      EmptyStateView searchEsv = ViewBindings.findChildViewById(rootView, id);
      if (searchEsv == null) {
        break missingId;
      }

      id = R.id.search_results;
      RecyclerView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      id = R.id.search_toolbar;
      FrameLayout searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }

      id = R.id.search_view;
      SecureSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.searchback_container;
      FrameLayout searchbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchbackContainer == null) {
        break missingId;
      }

      // Reached only once every lookup above succeeded, so every field is non-null.
      return new ViewSearchBinding(rootView, loadingPb, resultsContainer, scrim, searchBack, searchBackground, searchErrorV, searchEsv, searchResults, searchToolbar, searchView, searchbackContainer);
    }
    // Reached only through a break; id still holds the failed lookup's ID, which is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing layout view is reported as a NullPointerException naming that view, instead of
    // returning a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
