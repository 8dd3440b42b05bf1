/*
 * Fills the six injected fields of an existing MediaViewerFragment instead of constructing it.
 * injectMembers reads each provider once and passes the value to a static setter that writes the
 * field directly, so those fields must remain reachable from this package. Among the values stored
 * is a LoadingHelperFactory, not a LoadingHelper, so per-item helpers are only built later through
 * its create method.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer;

import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download.FileDownloader;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.share.FileSharer;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.MediaViewRenderer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaViewerFragment_MembersInjector implements MembersInjector<MediaViewerFragment> {
  private final Provider<FileSharer> fileSharerProvider;

  private final Provider<FileDownloader> fileDownloaderProvider;

  private final Provider<LoadingHelperFactory> loadingHelperFactoryProvider;

  private final Provider<FullscreenManager> fullscreenManagerProvider;

  private final Provider<MediaViewRenderer> mediaViewRendererProvider;

  private final Provider<MediaViewerEvents> mediaViewerEventsProvider;

  /**
   * Stores the providers only. Nothing is resolved until injectMembers runs, so building the
   * injector costs no more than keeping these six references.
   */
  public MediaViewerFragment_MembersInjector(Provider<FileSharer> fileSharerProvider,
      Provider<FileDownloader> fileDownloaderProvider,
      Provider<LoadingHelperFactory> loadingHelperFactoryProvider,
      Provider<FullscreenManager> fullscreenManagerProvider,
      Provider<MediaViewRenderer> mediaViewRendererProvider,
      Provider<MediaViewerEvents> mediaViewerEventsProvider) {
    this.fileSharerProvider = fileSharerProvider;
    this.fileDownloaderProvider = fileDownloaderProvider;
    this.loadingHelperFactoryProvider = loadingHelperFactoryProvider;
    this.fullscreenManagerProvider = fullscreenManagerProvider;
    this.mediaViewRendererProvider = mediaViewRendererProvider;
    this.mediaViewerEventsProvider = mediaViewerEventsProvider;
  }

  public static MembersInjector<MediaViewerFragment> create(
      Provider<FileSharer> fileSharerProvider, Provider<FileDownloader> fileDownloaderProvider,
      Provider<LoadingHelperFactory> loadingHelperFactoryProvider,
      Provider<FullscreenManager> fullscreenManagerProvider,
      Provider<MediaViewRenderer> mediaViewRendererProvider,
      Provider<MediaViewerEvents> mediaViewerEventsProvider) {
    return new MediaViewerFragment_MembersInjector(fileSharerProvider, fileDownloaderProvider, loadingHelperFactoryProvider, fullscreenManagerProvider, mediaViewRendererProvider, mediaViewerEventsProvider);
  }

  @Override
  public void injectMembers(MediaViewerFragment instance) {
    // Each provider is asked once per injection, in declaration order. If one throws, the fields
    // set before it keep their new values and the later ones are left as they were.
    injectFileSharer(instance, fileSharerProvider.get());
    injectFileDownloader(instance, fileDownloaderProvider.get());
    injectLoadingHelperFactory(instance, loadingHelperFactoryProvider.get());
    injectFullscreenManager(instance, fullscreenManagerProvider.get());
    injectMediaViewRenderer(instance, mediaViewRendererProvider.get());
    injectMediaViewerEvents(instance, mediaViewerEventsProvider.get());
  }

  public static void injectFileSharer(MediaViewerFragment instance, FileSharer fileSharer) {
    instance.fileSharer = fileSharer;
  }

  public static void injectFileDownloader(MediaViewerFragment instance,
      FileDownloader fileDownloader) {
    instance.fileDownloader = fileDownloader;
  }

  public static void injectLoadingHelperFactory(MediaViewerFragment instance,
      LoadingHelperFactory loadingHelperFactory) {
    // The fragment receives the factory itself, so a LoadingHelper is only built when something
    // calls create with an item position and a LoadingListener.
    instance.loadingHelperFactory = loadingHelperFactory;
  }

  public static void injectFullscreenManager(MediaViewerFragment instance,
      FullscreenManager fullscreenManager) {
    instance.fullscreenManager = fullscreenManager;
  }

  public static void injectMediaViewRenderer(MediaViewerFragment instance,
      MediaViewRenderer mediaViewRenderer) {
    instance.mediaViewRenderer = mediaViewRenderer;
  }

  public static void injectMediaViewerEvents(MediaViewerFragment instance,
      MediaViewerEvents mediaViewerEvents) {
    // Like the other setters, this writes the field without a null check, so a null value from the
    // provider is stored unchanged.
    instance.mediaViewerEvents = mediaViewerEvents;
  }
}
