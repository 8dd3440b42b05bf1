/*
 * Produces LoadingPresenter instances for the dependency graph, with no per-page argument because
 * a loading page needs none. Both providers and both of their results are checked, and a null one
 * throws a NullPointerException naming position 1 for the inflater or 2 for the fullscreen
 * manager.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.loading;

import android.view.LayoutInflater;

import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager;

import javax.inject.Provider;

/**
 * Makes a LoadingPresenter each time; the inflater and the fullscreen manager are looked up
 * through their providers on every create call.
 */
public final class LoadingPresenterFactory {
  private final Provider<LayoutInflater> layoutInflaterProvider;
  private final Provider<FullscreenManager> fullscreenManagerProvider;

  public LoadingPresenterFactory(Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FullscreenManager> fullscreenManagerProvider) {
    this.layoutInflaterProvider = checkNotNull(layoutInflaterProvider, 1);
    this.fullscreenManagerProvider = checkNotNull(fullscreenManagerProvider, 2);
  }

  public LoadingPresenter create() {
    // The providers are asked again on each call, so each presenter gets whatever the graph
    // supplies at that moment.
    return new LoadingPresenter(checkNotNull(layoutInflaterProvider.get(), 1), checkNotNull(fullscreenManagerProvider.get(), 2));
  }

  /**
   * Returns the reference unchanged so the checks can sit inline in a constructor call.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
