/*
 * Supplies CodePresenterFactory instances through Dagger's Factory interface by keeping the three
 * providers and passing the providers themselves, not their values, into each new
 * CodePresenterFactory. Both get() and the static newInstance build a new factory on every call,
 * while create only wraps the providers in this class. Nothing here calls a provider or checks for
 * null; the CodePresenterFactory constructor rejects null providers.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.code;

import android.view.LayoutInflater;

import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CodePresenterFactory_Factory implements Factory<CodePresenterFactory> {
  private final Provider<MediaViewerEvents> mediaViewerEventsProvider;

  private final Provider<LayoutInflater> layoutInflaterProvider;

  private final Provider<FullscreenManager> fullscreenManagerProvider;

  public CodePresenterFactory_Factory(Provider<MediaViewerEvents> mediaViewerEventsProvider,
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FullscreenManager> fullscreenManagerProvider) {
    // Providers are stored as given, even if null. A null provider only fails later, when get()
    // passes it to the CodePresenterFactory constructor.
    this.mediaViewerEventsProvider = mediaViewerEventsProvider;
    this.layoutInflaterProvider = layoutInflaterProvider;
    this.fullscreenManagerProvider = fullscreenManagerProvider;
  }

  @Override
  public CodePresenterFactory get() {
    // Because the provider objects are forwarded, dependencies are resolved once per presenter in
    // CodePresenterFactory.create, not once per factory.
    return newInstance(mediaViewerEventsProvider, layoutInflaterProvider, fullscreenManagerProvider);
  }

  public static CodePresenterFactory_Factory create(
      Provider<MediaViewerEvents> mediaViewerEventsProvider,
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FullscreenManager> fullscreenManagerProvider) {
    return new CodePresenterFactory_Factory(mediaViewerEventsProvider, layoutInflaterProvider, fullscreenManagerProvider);
  }

  public static CodePresenterFactory newInstance(
      Provider<MediaViewerEvents> mediaViewerEventsProvider,
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FullscreenManager> fullscreenManagerProvider) {
    return new CodePresenterFactory(mediaViewerEventsProvider, layoutInflaterProvider, fullscreenManagerProvider);
  }
}
