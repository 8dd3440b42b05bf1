/*
 * Builds a DocumentPresenter for one MediaViewerItem from three providers, calling each provider
 * again on every create. Providers are null-checked when the factory is built, and the values they
 * return are checked on each call. A missing dependency therefore throws a NullPointerException
 * that carries its argument index.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.document;

import android.view.LayoutInflater;

import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager;

import javax.inject.Provider;

public final class DocumentPresenterFactory {
  private final Provider<LayoutInflater> layoutInflaterProvider;

  private final Provider<MediaViewerEvents> mediaViewerEventsProvider;

  private final Provider<FullscreenManager> fullscreenManagerProvider;

  public DocumentPresenterFactory(Provider<LayoutInflater> layoutInflaterProvider,
      Provider<MediaViewerEvents> mediaViewerEventsProvider,
      Provider<FullscreenManager> fullscreenManagerProvider) {
    this.layoutInflaterProvider = checkNotNull(layoutInflaterProvider, 1);
    this.mediaViewerEventsProvider = checkNotNull(mediaViewerEventsProvider, 2);
    this.fullscreenManagerProvider = checkNotNull(fullscreenManagerProvider, 3);
  }

  public DocumentPresenter create(MediaViewerItem data) {
    // The order here is inflater, events, fullscreen manager, then item, which differs from
    // CodePresenterFactory. The indexes 1 to 4 follow this order.
    return new DocumentPresenter(checkNotNull(layoutInflaterProvider.get(), 1), checkNotNull(mediaViewerEventsProvider.get(), 2), checkNotNull(fullscreenManagerProvider.get(), 3), checkNotNull(data, 4));
  }

  /**
   * Returns the instance when it is non-null; otherwise throws with the index, so a null
   * MediaViewerItem reports "Argument index: 4".
   */
  private static <T> T checkNotNull(T instance, int index) {
    if (instance == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
    }
    return instance;
  }
}
