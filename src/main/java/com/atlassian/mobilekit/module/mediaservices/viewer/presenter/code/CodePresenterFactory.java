/*
 * Builds a CodePresenter for one MediaViewerItem, taking fresh values from three providers on each
 * create call. The providers are null-checked once when the factory is built. The values they
 * return are checked again on every call, so a missing dependency fails at once with a
 * NullPointerException that names its argument index.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.code;

import android.view.LayoutInflater;

import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager;

import javax.inject.Provider;

public final class CodePresenterFactory {
  private final Provider<MediaViewerEvents> mediaViewerEventsProvider;

  private final Provider<LayoutInflater> layoutInflaterProvider;

  private final Provider<FullscreenManager> fullscreenManagerProvider;

  public CodePresenterFactory(Provider<MediaViewerEvents> mediaViewerEventsProvider,
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FullscreenManager> fullscreenManagerProvider) {
    this.mediaViewerEventsProvider = checkNotNull(mediaViewerEventsProvider, 1);
    this.layoutInflaterProvider = checkNotNull(layoutInflaterProvider, 2);
    this.fullscreenManagerProvider = checkNotNull(fullscreenManagerProvider, 3);
  }

  public CodePresenter create(MediaViewerItem data) {
    // get() is called on each provider for every create, so each provider's own scoping decides
    // whether presenters share instances. The item is checked last, as index 4.
    return new CodePresenter(checkNotNull(mediaViewerEventsProvider.get(), 1), checkNotNull(layoutInflaterProvider.get(), 2), checkNotNull(fullscreenManagerProvider.get(), 3), checkNotNull(data, 4));
  }

  /**
   * Returns the argument unchanged when it is non-null; otherwise throws with the index, so a null
   * layout inflater reports "Argument index: 2".
   */
  private static <T> T checkNotNull(T instance, int index) {
    if (instance == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
    }
    return instance;
  }
}
