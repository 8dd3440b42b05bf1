/*
 * Builds DownloadStatusBroadcastReceiver instances for the graph from context and events
 * providers. Each get() asks both providers and makes a new object with an empty map of pending
 * receivers. Receivers watched through one instance can therefore be unregistered only through
 * that same instance. newInstance builds one directly, and create only wraps the providers.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download;

import android.content.Context;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new DownloadStatusBroadcastReceiver from what the providers return at that moment.
 */
public final class DownloadStatusBroadcastReceiver_Factory implements Factory<DownloadStatusBroadcastReceiver> {
  private final Provider<Context> contextProvider;

  private final Provider<MediaViewerEvents> mediaViewerEventsProvider;

  public DownloadStatusBroadcastReceiver_Factory(Provider<Context> contextProvider, Provider<MediaViewerEvents> mediaViewerEventsProvider) {
    this.contextProvider = contextProvider;
    this.mediaViewerEventsProvider = mediaViewerEventsProvider;
  }

  @Override
  public DownloadStatusBroadcastReceiver get() {
    // The context provider is asked before the events provider.
    return newInstance(contextProvider.get(), mediaViewerEventsProvider.get());
  }

  public static DownloadStatusBroadcastReceiver_Factory create(Provider<Context> contextProvider, Provider<MediaViewerEvents> mediaViewerEventsProvider) {
    return new DownloadStatusBroadcastReceiver_Factory(contextProvider, mediaViewerEventsProvider);
  }

  public static DownloadStatusBroadcastReceiver newInstance(Context context, MediaViewerEvents mediaViewerEvents) {
    return new DownloadStatusBroadcastReceiver(context, mediaViewerEvents);
  }
}
