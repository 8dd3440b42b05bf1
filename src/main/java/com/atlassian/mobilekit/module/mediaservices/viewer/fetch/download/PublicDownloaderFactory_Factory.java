/*
 * Dagger glue that produces the PublicDownloaderFactory for the graph. It keeps the four providers
 * exactly as given and passes the Provider objects themselves, not their values. As a result, each
 * later create call on PublicDownloaderFactory resolves its dependencies anew. This class does no
 * null checks of its own; those happen when PublicDownloaderFactory is constructed.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download;

import android.content.Context;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.AuthenticatedUriBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for PublicDownloaderFactory; it hands the providers on unresolved, so nothing is looked up in get().
 */
public final class PublicDownloaderFactory_Factory implements Factory<PublicDownloaderFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<AuthenticatedUriBuilder> authenticatedUriBuilderProvider;

  private final Provider<MediaViewerEvents> mediaViewerEventsProvider;

  private final Provider<DownloadStatusBroadcastReceiver> downloadStatusBroadcastReceiverProvider;

  public PublicDownloaderFactory_Factory(Provider<Context> contextProvider, Provider<AuthenticatedUriBuilder> authenticatedUriBuilderProvider, Provider<MediaViewerEvents> mediaViewerEventsProvider, Provider<DownloadStatusBroadcastReceiver> downloadStatusBroadcastReceiverProvider) {
    // Stored without checks. A null provider surfaces only when get() builds the
    // PublicDownloaderFactory, whose constructor rejects it with an indexed message.
    this.contextProvider = contextProvider;
    this.authenticatedUriBuilderProvider = authenticatedUriBuilderProvider;
    this.mediaViewerEventsProvider = mediaViewerEventsProvider;
    this.downloadStatusBroadcastReceiverProvider = downloadStatusBroadcastReceiverProvider;
  }

  @Override
  public PublicDownloaderFactory get() {
    // Every get() makes a new PublicDownloaderFactory, but all of them share these same four
    // providers.
    return newInstance(contextProvider, authenticatedUriBuilderProvider, mediaViewerEventsProvider, downloadStatusBroadcastReceiverProvider);
  }

  /**
   * Static entry point that generated component code calls; it is equivalent to calling the
   * constructor.
   */
  public static PublicDownloaderFactory_Factory create(Provider<Context> contextProvider, Provider<AuthenticatedUriBuilder> authenticatedUriBuilderProvider, Provider<MediaViewerEvents> mediaViewerEventsProvider, Provider<DownloadStatusBroadcastReceiver> downloadStatusBroadcastReceiverProvider) {
    return new PublicDownloaderFactory_Factory(contextProvider, authenticatedUriBuilderProvider, mediaViewerEventsProvider, downloadStatusBroadcastReceiverProvider);
  }

  /**
   * Lets callers that hold the providers build the factory without this wrapper. The same null
   * checks still apply through PublicDownloaderFactory's constructor.
   */
  public static PublicDownloaderFactory newInstance(Provider<Context> contextProvider, Provider<AuthenticatedUriBuilder> authenticatedUriBuilderProvider, Provider<MediaViewerEvents> mediaViewerEventsProvider, Provider<DownloadStatusBroadcastReceiver> downloadStatusBroadcastReceiverProvider) {
    return new PublicDownloaderFactory(contextProvider, authenticatedUriBuilderProvider, mediaViewerEventsProvider, downloadStatusBroadcastReceiverProvider);
  }
}
