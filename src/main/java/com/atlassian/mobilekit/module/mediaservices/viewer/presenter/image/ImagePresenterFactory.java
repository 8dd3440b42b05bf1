/*
 * Builds an ImagePresenter for one MediaViewerItem from four providers, taking fresh values from
 * each provider on every create. The providers are null-checked when the factory is constructed.
 * Each value they return is checked again on every call, along with the item, so a missing
 * dependency throws a NullPointerException that names its argument index.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.image;

import android.view.LayoutInflater;

import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager;

import javax.inject.Provider;

public final class ImagePresenterFactory {
  private final Provider<LayoutInflater> layoutInflaterProvider;

  private final Provider<FullscreenManager> fullscreenManagerProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<MediaViewerEvents> mediaViewerEventsProvider;

  public ImagePresenterFactory(Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FullscreenManager> fullscreenManagerProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<MediaViewerEvents> mediaViewerEventsProvider) {
    this.layoutInflaterProvider = checkNotNull(layoutInflaterProvider, 1);
    this.fullscreenManagerProvider = checkNotNull(fullscreenManagerProvider, 2);
    this.imageLoaderProvider = checkNotNull(imageLoaderProvider, 3);
    this.mediaViewerEventsProvider = checkNotNull(mediaViewerEventsProvider, 4);
  }

  public ImagePresenter create(MediaViewerItem data) {
    // The indexes are inflater 1, fullscreen manager 2, image loader 3, events 4 and item 5.
    // Arguments are evaluated left to right, so when several are null the lowest index is the one
    // reported.
    return new ImagePresenter(checkNotNull(layoutInflaterProvider.get(), 1), checkNotNull(fullscreenManagerProvider.get(), 2), checkNotNull(imageLoaderProvider.get(), 3), checkNotNull(mediaViewerEventsProvider.get(), 4), checkNotNull(data, 5));
  }

  /**
   * Returns the instance unchanged unless it is null; then it throws with the index, so a null
   * image loader reports "Argument index: 3".
   */
  private static <T> T checkNotNull(T instance, int index) {
    if (instance == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
    }
    return instance;
  }
}
