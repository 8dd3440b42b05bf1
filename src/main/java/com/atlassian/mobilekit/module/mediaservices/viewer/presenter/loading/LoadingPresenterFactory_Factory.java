/*
 * Supplies LoadingPresenterFactory objects through Dagger's Factory interface. It keeps the two
 * providers it was built with and passes the providers themselves, not values taken from them, to
 * every new LoadingPresenterFactory.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.loading;

import android.view.LayoutInflater;

import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadingPresenterFactory_Factory implements Factory<LoadingPresenterFactory> {
  private final Provider<LayoutInflater> layoutInflaterProvider;

  private final Provider<FullscreenManager> fullscreenManagerProvider;

  public LoadingPresenterFactory_Factory(Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FullscreenManager> fullscreenManagerProvider) {
    this.layoutInflaterProvider = layoutInflaterProvider;
    this.fullscreenManagerProvider = fullscreenManagerProvider;
  }

  @Override
  public LoadingPresenterFactory get() {
    // Each call builds a new LoadingPresenterFactory and caches nothing, so two get() calls return
    // two distinct objects.
    return newInstance(layoutInflaterProvider, fullscreenManagerProvider);
  }

  public static LoadingPresenterFactory_Factory create(
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FullscreenManager> fullscreenManagerProvider) {
    // Only stores the providers; no LoadingPresenterFactory exists until get() is called.
    return new LoadingPresenterFactory_Factory(layoutInflaterProvider, fullscreenManagerProvider);
  }

  public static LoadingPresenterFactory newInstance(
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FullscreenManager> fullscreenManagerProvider) {
    // The providers are handed over unresolved, so no LayoutInflater or FullscreenManager is
    // obtained at this point.
    return new LoadingPresenterFactory(layoutInflaterProvider, fullscreenManagerProvider);
  }
}
