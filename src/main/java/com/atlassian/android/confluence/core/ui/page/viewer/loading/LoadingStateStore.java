/*
 * Tracks the page load as a few flags and, after each event method, turns them into a LoadingModel
 * that is passed to setState. The flags move the state forward as onStartingBodyRender,
 * onBodyRendered and onCommentsLoaded are called, while onRefresh, onConfigChange and the two
 * error methods adjust the state in between. emit picks the state by a fixed priority: a body
 * error first, then fetching, rendering, loading comments and finished. stream drops consecutive
 * models that are equal.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.loading;

import com.atlassian.android.confluence.core.store.BaseStore;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewCreationNotifier;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import rx.Observable;

/**
 * Collects loading state and emits a new LoadingModel if a render call is applicable (error, loading body, loading footer views, done loading)
 */
public class LoadingStateStore extends BaseStore<LoadingModel> implements ViewCreationNotifier.ConfigChangeListener {
  private static final String TAG = StringUtils.trimTag(LoadingStateStore.class.getSimpleName());
  private boolean bodyFetched;
  private boolean bodyRendered;
  private boolean commentsFetched;
  private boolean isRefreshing;
  private boolean isConfigChange;
  private Throwable bodyError;

  /**
   * The reset here emits an initial FETCHING_BODY model, since bodyError starts out null.
   */
  public LoadingStateStore() {
    onLoadingStarted();
  }

  @Override public void onConfigChange() {
    Sawyer.unsafe.v(TAG, "onConfigChange() called");
    isConfigChange = true;
    emit();
  }

  /**
   * Clears the progress flags and isConfigChange but leaves bodyError as it is, so an earlier
   * error still yields ERROR until onStartingBodyRender or onRefresh clears it.
   */
  public void onLoadingStarted() {
    bodyFetched = false;
    bodyRendered = false;
    commentsFetched = false;
    isRefreshing = false;
    isConfigChange = false;
    emit();
  }

  /**
   * Clears any error and marks the body as fetched but not rendered, so the next model is
   * RENDERING_BODY.
   */
  public void onStartingBodyRender() {
    Sawyer.unsafe.v(TAG, "onStartingBodyRender() called");
    bodyError = null;
    bodyFetched = true;
    bodyRendered = false;
    isRefreshing = false;
    emit();
  }

  public void onBodyRendered() {
    Sawyer.unsafe.v(TAG, "onBodyRendered() called");
    bodyRendered = true;
    emit();
  }

  /**
   * @return a fresh LoadingModel
   */
  public LoadingModel onCommentsLoaded() {
    Sawyer.unsafe.v(TAG, "onCommentsLoaded() called");
    commentsFetched = true;
    return emit();
  }

  /**
   * A set bodyError outranks every other flag in emit; for example, with the body already rendered
   * the model still becomes ERROR.
   */
  public void onFullscreenBodyError(Throwable t) {
    Sawyer.unsafe.v(TAG, "onFullscreenBodyError() called with: t = [%s]", t);
    bodyError = t;
    isRefreshing = false;
    emit();
  }

  /**
   * Only ends refreshing and leaves the state as it was; if no refresh was running, the new model
   * equals the last one, so stream suppresses it.
   */
  public void onNonFullscreenError() {
    Sawyer.unsafe.v(TAG, "onNonFullscreenError() called");
    isRefreshing = false;
    emit();
  }

  /**
   * Keeps the fetched and rendered flags, so the state stays where it was (for example FINISHED)
   * with isRefreshing true, unless an error was showing, which is cleared here.
   */
  public void onRefresh() {
    Sawyer.unsafe.v(TAG, "onRefresh() called");
    isRefreshing = true;
    bodyError = null;
    isConfigChange = false;
    emit();
  }

  /**
   * distinctUntilChanged relies on LoadingModel.equals, so each run of identical snapshots reaches
   * subscribers only once.
   */
  @Override
  public Observable<LoadingModel> stream() {
    return super.stream().distinctUntilChanged();
  }

  /**
   * Each branch returns whatever setState returns for the new model, and onCommentsLoaded hands
   * that value back to its caller.
   */
  private LoadingModel emit() {
    // State: Error
    if (bodyError != null) {
      return setState(new LoadingModel(ViewPageLoadingState.ERROR, bodyError, isRefreshing, isConfigChange));
    }

    // State: Loading body
    if (!bodyFetched) {
      return setState(new LoadingModel(ViewPageLoadingState.FETCHING_BODY, null, isRefreshing, isConfigChange));
    }

    // State: Rendering body
    if (!bodyRendered) {
      return setState(new LoadingModel(ViewPageLoadingState.RENDERING_BODY, null, isRefreshing, isConfigChange));
    }

    // State: Loading comments
    if (!commentsFetched) {
      return setState(new LoadingModel(ViewPageLoadingState.COMMENTS_LOADING, null, isRefreshing, isConfigChange));
    }

    // State: Finished loading
    return setState(new LoadingModel(ViewPageLoadingState.FINISHED, null, isRefreshing, isConfigChange));
  }
}
