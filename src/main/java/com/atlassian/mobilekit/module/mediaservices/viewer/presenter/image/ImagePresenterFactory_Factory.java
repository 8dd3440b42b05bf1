/*
 * Gives Dagger ImagePresenterFactory instances through its Factory interface by storing four
 * providers and passing them unresolved to each new ImagePresenterFactory. get() and the static
 * newInstance both create a new factory per call, while create only wraps the providers in this
 * class. No provider is called here: resolution waits until ImagePresenterFactory.create, and null
 * checks happen in the ImagePresenterFactory constructor.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.image;

import android.view.LayoutInflater;

import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImagePresenterFactory_Factory implements Factory<ImagePresenterFactory> {
  private final Provider<LayoutInflater> layoutInflaterProvider;

  private final Provider<FullscreenManager> fullscreenManagerProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<MediaViewerEvents> mediaViewerEventsProvider;

  public ImagePresenterFactory_Factory(Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FullscreenManager> fullscreenManagerProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<MediaViewerEvents> mediaViewerEventsProvider) {
    // The providers are stored without checks. A null provider is caught only when get() passes it
    // to the ImagePresenterFactory constructor, which throws with that provider's index.
    this.layoutInflaterProvider = layoutInflaterProvider;
    this.fullscreenManagerProvider = fullscreenManagerProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.mediaViewerEventsProvider = mediaViewerEventsProvider;
  }

  @Override
  public ImagePresenterFactory get() {
    // The provider objects themselves are forwarded, so the image loader and the other
    // dependencies are obtained once per presenter rather than once per factory.
    return newInstance(layoutInflaterProvider, fullscreenManagerProvider, imageLoaderProvider, mediaViewerEventsProvider);
  }

  public static ImagePresenterFactory_Factory create(
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FullscreenManager> fullscreenManagerProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<MediaViewerEvents> mediaViewerEventsProvider) {
    return new ImagePresenterFactory_Factory(layoutInflaterProvider, fullscreenManagerProvider, imageLoaderProvider, mediaViewerEventsProvider);
  }

  public static ImagePresenterFactory newInstance(
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FullscreenManager> fullscreenManagerProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<MediaViewerEvents> mediaViewerEventsProvider) {
    return new ImagePresenterFactory(layoutInflaterProvider, fullscreenManagerProvider, imageLoaderProvider, mediaViewerEventsProvider);
  }
}
