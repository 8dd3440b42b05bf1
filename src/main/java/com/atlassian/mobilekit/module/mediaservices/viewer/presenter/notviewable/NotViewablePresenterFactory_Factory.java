/*
 * Supplies NotViewablePresenterFactory objects through Dagger's Factory interface. It holds four
 * providers, and each get() passes them unresolved into a new NotViewablePresenterFactory. This
 * class performs no null checks of its own: the NotViewablePresenterFactory constructor checks the
 * providers.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.notviewable;

import android.view.LayoutInflater;

import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download.FileDownloader;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotViewablePresenterFactory_Factory implements Factory<NotViewablePresenterFactory> {
  private final Provider<LayoutInflater> layoutInflaterProvider;

  private final Provider<FileDownloader> fileDownloaderProvider;

  private final Provider<FullscreenManager> fullscreenManagerProvider;

  private final Provider<MediaViewerEvents> mediaViewerEventsProvider;

  public NotViewablePresenterFactory_Factory(Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FileDownloader> fileDownloaderProvider,
      Provider<FullscreenManager> fullscreenManagerProvider,
      Provider<MediaViewerEvents> mediaViewerEventsProvider) {
    // Nulls are stored as given here; one only surfaces as a NullPointerException carrying index 1
    // to 4 when get() builds the NotViewablePresenterFactory.
    this.layoutInflaterProvider = layoutInflaterProvider;
    this.fileDownloaderProvider = fileDownloaderProvider;
    this.fullscreenManagerProvider = fullscreenManagerProvider;
    this.mediaViewerEventsProvider = mediaViewerEventsProvider;
  }

  @Override
  public NotViewablePresenterFactory get() {
    // Builds a new factory on every call, so callers wanting one shared instance must cache it
    // themselves.
    return newInstance(layoutInflaterProvider, fileDownloaderProvider, fullscreenManagerProvider, mediaViewerEventsProvider);
  }

  public static NotViewablePresenterFactory_Factory create(
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FileDownloader> fileDownloaderProvider,
      Provider<FullscreenManager> fullscreenManagerProvider,
      Provider<MediaViewerEvents> mediaViewerEventsProvider) {
    // Wraps the four providers without resolving them; a null passed here fails later, at get(),
    // not now.
    return new NotViewablePresenterFactory_Factory(layoutInflaterProvider, fileDownloaderProvider, fullscreenManagerProvider, mediaViewerEventsProvider);
  }

  public static NotViewablePresenterFactory newInstance(
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FileDownloader> fileDownloaderProvider,
      Provider<FullscreenManager> fullscreenManagerProvider,
      Provider<MediaViewerEvents> mediaViewerEventsProvider) {
    // The argument order must match the NotViewablePresenterFactory constructor, because its
    // null-check indexes 1 to 4 are positional.
    return new NotViewablePresenterFactory(layoutInflaterProvider, fileDownloaderProvider, fullscreenManagerProvider, mediaViewerEventsProvider);
  }
}
