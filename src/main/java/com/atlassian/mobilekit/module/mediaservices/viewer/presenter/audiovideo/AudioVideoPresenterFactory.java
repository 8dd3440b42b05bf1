/*
 * Builds one AudioVideoPresenter per media item by combining seven provided dependencies with the
 * item passed to create. Every provider and every value it returns is checked for null. A null one
 * throws a NullPointerException with its one-based position, which follows the presenter's
 * constructor order and puts the item at 8.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo;

import android.content.Context;
import android.view.LayoutInflater;

import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.AuthenticatedUriBuilder;

import javax.inject.Provider;

/**
 * Makes an AudioVideoPresenter per item; the seven dependencies are looked up through their
 * providers on every create call, so unscoped ones (player creator, fullscreen helper) are new each
 * time.
 */
public final class AudioVideoPresenterFactory {
  /**
   * Held as providers rather than values, so each create call asks the graph again. Whether that
   * returns the same instance depends on how each type is bound.
   */
  private final Provider<Context> contextProvider;
  private final Provider<LayoutInflater> layoutInflaterProvider;
  private final Provider<ExoPlayerFullscreenHelper> exoPlayerFullscreenHelperProvider;
  private final Provider<AnalyticsEventListenerFactory> analyticsEventListenerFactoryProvider;
  private final Provider<ExecuteOnceOnReady> executeOnceOnReadyProvider;
  private final Provider<ExoPlayerCreator> exoPlayerCreatorProvider;
  private final Provider<AuthenticatedUriBuilder> authenticatedUriBuilderProvider;

  public AudioVideoPresenterFactory(Provider<Context> contextProvider,
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<ExoPlayerFullscreenHelper> exoPlayerFullscreenHelperProvider,
      Provider<AnalyticsEventListenerFactory> analyticsEventListenerFactoryProvider,
      Provider<ExecuteOnceOnReady> executeOnceOnReadyProvider,
      Provider<ExoPlayerCreator> exoPlayerCreatorProvider,
      Provider<AuthenticatedUriBuilder> authenticatedUriBuilderProvider) {
    // Positions 1 to 7 here match positions 1 to 7 in create, so the index alone does not show
    // whether the provider or its result was null.
    this.contextProvider = checkNotNull(contextProvider, 1);
    this.layoutInflaterProvider = checkNotNull(layoutInflaterProvider, 2);
    this.exoPlayerFullscreenHelperProvider = checkNotNull(exoPlayerFullscreenHelperProvider, 3);
    this.analyticsEventListenerFactoryProvider = checkNotNull(analyticsEventListenerFactoryProvider, 4);
    this.executeOnceOnReadyProvider = checkNotNull(executeOnceOnReadyProvider, 5);
    this.exoPlayerCreatorProvider = checkNotNull(exoPlayerCreatorProvider, 6);
    this.authenticatedUriBuilderProvider = checkNotNull(authenticatedUriBuilderProvider, 7);
  }

  /**
   * The item is checked last, after all seven providers have been called, so a null item is only
   * reported once those lookups have run.
   */
  public AudioVideoPresenter create(MediaViewerItem data) {
    return new AudioVideoPresenter(
        checkNotNull(contextProvider.get(), 1),
        checkNotNull(layoutInflaterProvider.get(), 2),
        checkNotNull(exoPlayerFullscreenHelperProvider.get(), 3),
        checkNotNull(analyticsEventListenerFactoryProvider.get(), 4),
        checkNotNull(executeOnceOnReadyProvider.get(), 5),
        checkNotNull(exoPlayerCreatorProvider.get(), 6),
        checkNotNull(authenticatedUriBuilderProvider.get(), 7),
        checkNotNull(data, 8));
  }

  /**
   * Returns the reference unchanged so the checks can sit inline in the constructor call; the
   * index only labels the message.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
