/*
 * Fills the injected fields of an existing MediaViewerActivity rather than constructing one.
 * injectMembers reads four providers and hands each value to a static setter that writes the
 * matching field on the activity. The setters can also be called alone to set a single field.
 * Because the fields are assigned directly from this class, they must stay visible within the
 * package and cannot be made private without breaking these setters.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer;

import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download.DownloadStatusBroadcastReceiver;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaViewerActivity_MembersInjector implements MembersInjector<MediaViewerActivity> {
  private final Provider<MediaViewerEvents> mediaViewerEventsProvider;

  private final Provider<MediaPagerAdapter> mediaPagerAdapterProvider;

  private final Provider<FullscreenManager> fullscreenManagerProvider;

  private final Provider<DownloadStatusBroadcastReceiver> downloadStatusBroadcastReceiverProvider;

  public MediaViewerActivity_MembersInjector(Provider<MediaViewerEvents> mediaViewerEventsProvider,
      Provider<MediaPagerAdapter> mediaPagerAdapterProvider,
      Provider<FullscreenManager> fullscreenManagerProvider,
      Provider<DownloadStatusBroadcastReceiver> downloadStatusBroadcastReceiverProvider) {
    this.mediaViewerEventsProvider = mediaViewerEventsProvider;
    this.mediaPagerAdapterProvider = mediaPagerAdapterProvider;
    this.fullscreenManagerProvider = fullscreenManagerProvider;
    this.downloadStatusBroadcastReceiverProvider = downloadStatusBroadcastReceiverProvider;
  }

  /**
   * Returns the injector through the MembersInjector interface, so callers only see injectMembers.
   */
  public static MembersInjector<MediaViewerActivity> create(
      Provider<MediaViewerEvents> mediaViewerEventsProvider,
      Provider<MediaPagerAdapter> mediaPagerAdapterProvider,
      Provider<FullscreenManager> fullscreenManagerProvider,
      Provider<DownloadStatusBroadcastReceiver> downloadStatusBroadcastReceiverProvider) {
    return new MediaViewerActivity_MembersInjector(mediaViewerEventsProvider, mediaPagerAdapterProvider, fullscreenManagerProvider, downloadStatusBroadcastReceiverProvider);
  }

  @Override
  public void injectMembers(MediaViewerActivity instance) {
    // The order is fixed, with events first and the download status receiver last. If a provider
    // throws, the fields assigned before it keep their new values and the later ones stay unset.
    injectMediaViewerEvents(instance, mediaViewerEventsProvider.get());
    injectMediaPagerAdapter(instance, mediaPagerAdapterProvider.get());
    injectFullscreenManager(instance, fullscreenManagerProvider.get());
    injectDownloadStatusBroadcastReceiver(instance, downloadStatusBroadcastReceiverProvider.get());
  }

  public static void injectMediaViewerEvents(MediaViewerActivity instance,
      MediaViewerEvents mediaViewerEvents) {
    // This is a plain field write with no null check, so a null from the provider is stored as is.
    instance.mediaViewerEvents = mediaViewerEvents;
  }

  public static void injectMediaPagerAdapter(MediaViewerActivity instance,
      MediaPagerAdapter mediaPagerAdapter) {
    instance.mediaPagerAdapter = mediaPagerAdapter;
  }

  public static void injectFullscreenManager(MediaViewerActivity instance,
      FullscreenManager fullscreenManager) {
    instance.fullscreenManager = fullscreenManager;
  }

  public static void injectDownloadStatusBroadcastReceiver(MediaViewerActivity instance,
      DownloadStatusBroadcastReceiver downloadStatusBroadcastReceiver) {
    instance.downloadStatusBroadcastReceiver = downloadStatusBroadcastReceiver;
  }
}
