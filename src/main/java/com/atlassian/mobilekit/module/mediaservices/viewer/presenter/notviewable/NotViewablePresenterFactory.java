/*
 * Creates NotViewablePresenter objects by combining four dependency providers, fixed at
 * construction, with an exception and reload callback given on each call. The constructor rejects
 * null providers. create resolves every provider again on each call and checks each value and
 * argument for null before passing all six to the presenter. checkNotNull is the shared guard, and
 * its message carries a position index that identifies the offending argument.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.notviewable;

import android.view.LayoutInflater;

import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download.FileDownloader;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NotViewablePresenterFactory {
  private final Provider<LayoutInflater> layoutInflaterProvider;

  private final Provider<FileDownloader> fileDownloaderProvider;

  private final Provider<FullscreenManager> fullscreenManagerProvider;

  private final Provider<MediaViewerEvents> mediaViewerEventsProvider;

  public NotViewablePresenterFactory(Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FileDownloader> fileDownloaderProvider,
      Provider<FullscreenManager> fullscreenManagerProvider,
      Provider<MediaViewerEvents> mediaViewerEventsProvider) {
    // Indexes 1 to 4 follow the constructor's argument order, so a null provider fails here at
    // construction rather than at the first create call.
    this.layoutInflaterProvider = checkNotNull(layoutInflaterProvider, 1);
    this.fileDownloaderProvider = checkNotNull(fileDownloaderProvider, 2);
    this.fullscreenManagerProvider = checkNotNull(fullscreenManagerProvider, 3);
    this.mediaViewerEventsProvider = checkNotNull(mediaViewerEventsProvider, 4);
  }

  public NotViewablePresenter create(Throwable exception, Function0<Unit> onReload) {
    // Each provider's get() runs on every call, so the providers' own scoping decides whether
    // presenters share instances; a null from any provider or argument throws before the presenter
    // exists, and a null onReload, for example, reports index 6.
    return new NotViewablePresenter(
        checkNotNull(layoutInflaterProvider.get(), 1),
        checkNotNull(fileDownloaderProvider.get(), 2),
        checkNotNull(fullscreenManagerProvider.get(), 3),
        checkNotNull(mediaViewerEventsProvider.get(), 4),
        checkNotNull(exception, 5),
        checkNotNull(onReload, 6));
  }

  /**
   * Returns the reference unchanged so the checks can wrap arguments inline; the index is used
   * only in the exception message.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException(
          "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
              + argumentIndex);
    }
    return reference;
  }
}
