/*
 * Holds typed references to a content list screen: a RecyclerView, a SwipeRefreshLayout, empty and
 * error state views, and a loading ProgressBar. inflate creates the layout and passes it to bind.
 * bind looks up five children by ID in order and throws with the resource name of the first one
 * absent. It then exposes the root twice: through getRoot and through the public rootV field,
 * which is the same object.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.common.ui.aui.EmptyStateView;
import com.atlassian.android.common.ui.aui.ErrorStateView;
import com.atlassian.confluence.server.R;

public final class FragmentContentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contentRv;

  @NonNull
  public final SwipeRefreshLayout contentSrl;

  @NonNull
  public final EmptyStateView emptyStateV;

  @NonNull
  public final ErrorStateView errorV;

  @NonNull
  public final ProgressBar loadingPb;

  /**
   * Same object as rootView. It is set by a cast rather than a lookup, so it can never be the
   * missing view.
   */
  @NonNull
  public final LinearLayout rootV;

  private FragmentContentListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView contentRv,
      @NonNull SwipeRefreshLayout contentSrl, @NonNull EmptyStateView emptyStateV,
      @NonNull ErrorStateView errorV, @NonNull ProgressBar loadingPb, @NonNull LinearLayout rootV) {
    this.rootView = rootView;
    this.contentRv = contentRv;
    this.contentSrl = contentSrl;
    this.emptyStateV = emptyStateV;
    this.errorV = errorV;
    this.loadingPb = loadingPb;
    this.rootV = rootV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, parent only supplies LayoutParams. Attaching happens below, and
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_content_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentListBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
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

      // This ID comes from a different R class than the other lookups, so the error view in the
      // layout must carry that class's error_v ID for the lookup to succeed.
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

      // ViewBindings.findChildViewById searches only below rootView, so the root cannot be found
      // by lookup and is taken by cast instead.
      LinearLayout rootV = (LinearLayout) rootView;

      return new FragmentContentListBinding((LinearLayout) rootView, contentRv, contentSrl,
          emptyStateV, errorV, loadingPb, rootV);
    }
    // Reached only through a break, with id holding the first missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
