/*
 * Binds the view_base_list layout to typed fields for its RecyclerView, SwipeRefreshLayout,
 * EmptyStateView and ErrorStateView. inflate inflates the layout directly into the given parent
 * and then binds that parent, so the parent becomes the binding's root. bind looks up each child
 * by ID and throws a NullPointerException naming the first one it cannot find.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.common.ui.aui.EmptyStateView;
import com.atlassian.android.common.ui.aui.ErrorStateView;
import com.atlassian.confluence.server.R;

public final class ViewBaseListBinding implements ViewBinding {
  /**
   * Holds the view passed to bind. After inflate, this is the caller's parent, not a view created
   * from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView contentRv;

  @NonNull
  public final SwipeRefreshLayout contentSrl;

  @NonNull
  public final EmptyStateView emptyStateV;

  @NonNull
  public final ErrorStateView errorV;

  private ViewBaseListBinding(@NonNull View rootView, @NonNull RecyclerView contentRv,
      @NonNull SwipeRefreshLayout contentSrl, @NonNull EmptyStateView emptyStateV,
      @NonNull ErrorStateView errorV) {
    this.rootView = rootView;
    this.contentRv = contentRv;
    this.contentSrl = contentSrl;
    this.emptyStateV = emptyStateV;
    this.errorV = errorV;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's content is added to it, and the parent then
    // becomes the root that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. Its return value is not
    // needed, because bind searches parent.
    inflater.inflate(R.layout.view_base_list, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewBaseListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's ID, so the
    // error after it names the first missing view. For example, a parent lacking content_srl
    // reports content_srl even if later views are also absent.
    missingId: {
      id = R.id.content_rv;
      RecyclerView contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      id = R.id.content_srl;
      SwipeRefreshLayout contentSrl = ViewBindings.findChildViewById(rootView, id);
      if (contentSrl == null) {
        break missingId;
      }

      id = R.id.empty_state_v;
      EmptyStateView emptyStateV = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateV == null) {
        break missingId;
      }

      // This view's ID comes from a different R class than the other views, so the layout must use
      // that resource's ID for the view to be found.
      id = com.atlassian.server.appconfig.R.id.error_v;
      ErrorStateView errorV = ViewBindings.findChildViewById(rootView, id);
      if (errorV == null) {
        break missingId;
      }

      return new ViewBaseListBinding(rootView, contentRv, contentSrl, emptyStateV, errorV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
