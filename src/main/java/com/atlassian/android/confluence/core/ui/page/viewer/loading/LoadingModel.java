/*
 * Holds one immutable snapshot of page-loading progress, made of the ViewPageLoadingState, an
 * optional error and the refresh and configuration-change flags, and turns it into yes/no answers
 * for each part of the screen. LoadingStateStore builds a new instance on every state change, and
 * this snapshot is what updateVisibility hands to the view. The footer and comment parts appear
 * only in COMMENTS_LOADING or FINISHED, and the edit button only in FINISHED. equals lets a stream
 * drop repeats of the same snapshot.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.loading;

import com.atlassian.android.confluence.core.model.model.content.ContentPermission;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentModel;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

/**
 * Describes the current state of the ViewPage loading states to tell the view how to render a state change
 */
@SuppressWarnings({"PMD.MethodReturnsInternalArray", "PMD.AvoidArrayLoops", "PMD.AvoidFieldNameMatchingMethodName"})
public class LoadingModel {
  private static final String TAG = StringUtils.trimTag(LoadingModel.class.getSimpleName());
  private final ViewPageLoadingState loadingState;
  private final Throwable error;
  private final boolean isRefreshing;
  private final boolean isConfigChange;

  public LoadingModel(ViewPageLoadingState loadingState, Throwable error, boolean isRefreshing, boolean isConfigChange) {
    this.loadingState = loadingState;
    this.error = error;
    this.isRefreshing = isRefreshing;
    this.isConfigChange = isConfigChange;
  }

  public Throwable getError() {
    return error;
  }

  public boolean isRefreshing() {
    return isRefreshing;
  }

  public boolean isConfigChange() {
    return isConfigChange;
  }

  // The progress bar covers the fetch phase; during rendering it stays up only after a
  // configuration change. For example, RENDERING_BODY with isConfigChange false gives false, so
  // content shows while the body renders; with isConfigChange true it gives true and content stays
  // hidden.
  public boolean shouldShowProgressBar() {
    return loadingState == ViewPageLoadingState.FETCHING_BODY || (isConfigChange && loadingState == ViewPageLoadingState.RENDERING_BODY);
  }

  public boolean shouldShowError() {
    return loadingState == ViewPageLoadingState.ERROR;
  }

  // Content is shown whenever neither the progress bar nor the error applies; for example
  // COMMENTS_LOADING gives true and FETCHING_BODY gives false.
  public boolean shouldShowContent() {
    return !shouldShowProgressBar() && !shouldShowError();
  }

  public boolean shouldShowFooter() {
    return shouldShowViewsBelowWebView();
  }

  // commentModel is read only in COMMENTS_LOADING or FINISHED, because && stops at the first
  // false. The indicator stays visible after a comment error as well as while comments are
  // loading.
  public boolean shouldShowCommentLoadingIndicator(CommentModel commentModel) {
    return shouldShowViewsBelowWebView() && (commentModel.isLoading() || commentModel.getError() != null);
  }

  // The empty state needs comments that have finished loading without an error and a list of size
  // zero.
  public boolean shouldShowCommentEmptyState(CommentModel commentModel) {
    return shouldShowViewsBelowWebView() && !commentModel.isLoading() && commentModel.getError() == null && commentModel.getComments().size() == 0;
  }

  // Unlike the empty state, this does not check getError, so a non-empty list is still shown when
  // an error is set.
  public boolean shouldShowCommentList(CommentModel commentModel) {
    return shouldShowViewsBelowWebView() && !commentModel.isLoading() && commentModel.getComments().size() > 0;
  }

  public boolean shouldShowCommentHeader(CommentModel commentModel) {
    return shouldShowCommentList(commentModel);
  }

  // Requires the FINISHED state and a non-null permission that allows editing; a null permission
  // gives false rather than an exception.
  public boolean shouldShowEditFAB(ContentPermission contentPermission) {
    Sawyer.unsafe.v(TAG, "shouldShowEditFAB() called with: loadingState = [%s], contentPermission = [%s]", loadingState, contentPermission);
    return loadingState == ViewPageLoadingState.FINISHED && contentPermission != null && contentPermission.canEdit();
  }

  private boolean shouldShowViewsBelowWebView() {
    return loadingState == ViewPageLoadingState.COMMENTS_LOADING || loadingState == ViewPageLoadingState.FINISHED;
  }

  public boolean isFinishedLoading() {
    return loadingState == ViewPageLoadingState.FINISHED;
  }

  @Override public String toString() {
    return "LoadingModel{" + "loadingState=" + loadingState + ", error=" + error + ", isRefreshing=" + isRefreshing + ", isConfigChange=" + isConfigChange + '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    LoadingModel that = (LoadingModel) o;

    if (isRefreshing != that.isRefreshing) {
      return false;
    }

    if (loadingState != that.loadingState) {
      return false;
    }

    if (isConfigChange != that.isConfigChange) {
      return false;
    }

    // Errors are compared by class only, so two snapshots carrying different exceptions of the
    // same type count as equal.
    if (error != null ? !error.getClass().equals(that.error.getClass()) : that.error != null) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    int hash = loadingState != null ? loadingState.hashCode() : 0;
    hash = 31 * hash + (error != null ? error.hashCode() : 0);
    hash = 31 * hash + (isRefreshing ? 1 : 0);
    hash = 31 * hash + (isConfigChange ? 1 : 0);
    return hash;
  }
}
