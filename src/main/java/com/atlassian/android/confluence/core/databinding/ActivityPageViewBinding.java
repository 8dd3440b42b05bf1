/*
 * Binds the views of the page viewer layout, rooted at a CoordinatorLayout, to typed fields.
 * inflate builds the tree and forwards it to bind. bind looks up each required child by ID in a
 * fixed order and builds the instance only when all are found; otherwise it throws a
 * NullPointerException naming the first missing ID. The media progress area is not held as a plain
 * view: bind wraps the included view in a nested ViewMediaProgressBinding, and callers reach its
 * children through that.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.common.ui.aui.ErrorStateView;
import com.atlassian.android.common.ui.components.FlingEnabledSwipeRefreshLayout;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.CommentInputView;
import com.atlassian.android.confluence.core.view.PaddingCorrectionToolbar;
import com.atlassian.confluence.server.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding for the activity_page_view layout.
 *
 * <p>This class generates bindings for views in the page view layout.
 */
public final class ActivityPageViewBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind also stores it in rootV.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CommentInputView commentInputV;

  @NonNull
  public final RecyclerView contentRv;

  @NonNull
  public final FlingEnabledSwipeRefreshLayout contentSrl;

  @NonNull
  public final FloatingActionButton editPageFab;

  @NonNull
  public final ErrorStateView errorV;

  @NonNull
  public final ProgressBar loadingPb;

  /**
   * Holds a binding built over the included media progress view, not the view itself; its own
   * child views are reached through this object.
   */
  @NonNull
  public final ViewMediaProgressBinding mediaProgressLayout;

  /**
   * Same object as rootView, filled by a cast in bind rather than by a lookup.
   */
  @NonNull
  public final CoordinatorLayout rootV;

  @NonNull
  public final AppBarLayout titleAbl;

  @NonNull
  public final PaddingCorrectionToolbar titleTb;

  private ActivityPageViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CommentInputView commentInputV, @NonNull RecyclerView contentRv,
      @NonNull FlingEnabledSwipeRefreshLayout contentSrl,
      @NonNull FloatingActionButton editPageFab, @NonNull ErrorStateView errorV,
      @NonNull ProgressBar loadingPb, @NonNull ViewMediaProgressBinding mediaProgressLayout,
      @NonNull CoordinatorLayout rootV, @NonNull AppBarLayout titleAbl,
      @NonNull PaddingCorrectionToolbar titleTb) {
    this.rootView = rootView;
    this.commentInputV = commentInputV;
    this.contentRv = contentRv;
    this.contentSrl = contentSrl;
    this.editPageFab = editPageFab;
    this.errorV = errorV;
    this.loadingPb = loadingPb;
    this.mediaProgressLayout = mediaProgressLayout;
    this.rootV = rootV;
    this.titleAbl = titleAbl;
    this.titleTb = titleTb;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching; the caller places getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and attaching
    // happens through addView. When attachToParent is true, parent must be non-null, since addView
    // is called on it.
    View root = inflater.inflate(R.layout.activity_page_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPageViewBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that a break leaves it holding the ID that was not found,
    // which the error message then names.
    int id;
    // The first lookup that returns null breaks out, skipping the rest; for example, if
    // edit_page_fab is missing, id is R.id.edit_page_fab and error_v onward are never checked.
    missingId: {
      id = R.id.comment_input_v;
      CommentInputView commentInputV = ViewBindings.findChildViewById(rootView, id);
      if (commentInputV == null) {
        break missingId;
      }

      id = R.id.content_rv;
      RecyclerView contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      id = R.id.content_srl;
      FlingEnabledSwipeRefreshLayout contentSrl = ViewBindings.findChildViewById(rootView, id);
      if (contentSrl == null) {
        break missingId;
      }

      id = R.id.edit_page_fab;
      FloatingActionButton editPageFab = ViewBindings.findChildViewById(rootView, id);
      if (editPageFab == null) {
        break missingId;
      }

      // This ID is taken from the appconfig module's R class, not the app's R.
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

      id = R.id.media_progress_layout;
      // Found as a plain View because only its presence is checked here; the null check comes
      // before the nested bind so a missing include is reported by this method under
      // media_progress_layout.
      View mediaProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaProgressLayout == null) {
        break missingId;
      }
      // Wraps the included view in its own binding; the result, not the raw view, is what the
      // constructor receives.
      ViewMediaProgressBinding binding_mediaProgressLayout = ViewMediaProgressBinding.bind(mediaProgressLayout);

      // Cast, not looked up; a root of another type fails with ClassCastException rather than the
      // missing-view exception.
      CoordinatorLayout rootV = (CoordinatorLayout) rootView;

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

      return new ActivityPageViewBinding((CoordinatorLayout) rootView, commentInputV, contentRv,
          contentSrl, editPageFab, errorV, loadingPb, binding_mediaProgressLayout, rootV, titleAbl,
          titleTb);
    }
    // Reached only by a break; the numeric ID left in id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
