/*
 * Generated factory that joins the per-item argument of PublicDownloader with its injected
 * dependencies. The constructor keeps four providers. create resolves each one and pairs the
 * values with the item, and it fails fast with a NullPointerException naming the argument's index
 * if any of them is null.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download;

import android.content.Context;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.AuthenticatedUriBuilder;
import javax.inject.Provider;

/**
 * Makes a PublicDownloader per item; its dependencies are looked up through their providers on every create call.
 */
public final class PublicDownloaderFactory {
  private final Provider<Context> contextProvider;
  private final Provider<AuthenticatedUriBuilder> authenticatedUriBuilderProvider;
  private final Provider<MediaViewerEvents> mediaViewerEventsProvider;
  private final Provider<DownloadStatusBroadcastReceiver> downloadStatusBroadcastReceiverProvider;

  public PublicDownloaderFactory(Provider<Context> contextProvider, Provider<AuthenticatedUriBuilder> authenticatedUriBuilderProvider, Provider<MediaViewerEvents> mediaViewerEventsProvider, Provider<DownloadStatusBroadcastReceiver> downloadStatusBroadcastReceiverProvider) {
    // The providers are checked here with indexes 1 to 4, the same indexes create uses for their
    // values, so an index points to the same dependency in both places.
    this.contextProvider = checkNotNull(contextProvider, 1);
    this.authenticatedUriBuilderProvider = checkNotNull(authenticatedUriBuilderProvider, 2);
    this.mediaViewerEventsProvider = checkNotNull(mediaViewerEventsProvider, 3);
    this.downloadStatusBroadcastReceiverProvider = checkNotNull(downloadStatusBroadcastReceiverProvider, 4);
  }

  public PublicDownloader create(MediaViewerItem mediaViewerItem) {
    // Index 5 is the caller's item. A null item, or a provider that returns null, throws before
    // any downloader exists.
    return new PublicDownloader(checkNotNull(contextProvider.get(), 1), checkNotNull(authenticatedUriBuilderProvider.get(), 2), checkNotNull(mediaViewerEventsProvider.get(), 3), checkNotNull(downloadStatusBroadcastReceiverProvider.get(), 4), checkNotNull(mediaViewerItem, 5));
  }

  /**
   * Returns the reference unchanged so that the check can sit inside argument lists. The index in
   * the message is one-based and follows declaration order.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
