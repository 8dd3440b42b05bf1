/*
 * Lets the dependency graph build an AnalyticsEventListenerFactory from a MediaViewerEvents
 * provider. get() and newInstance both pass the provider on unresolved, while create builds a new
 * wrapper around a provider.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo;

import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for AnalyticsEventListenerFactory; it hands the providers on unresolved, so nothing is looked up in get().
 */
public final class AnalyticsEventListenerFactory_Factory implements Factory<AnalyticsEventListenerFactory> {
  private final Provider<MediaViewerEvents> mediaViewerEventsProvider;

  public AnalyticsEventListenerFactory_Factory(Provider<MediaViewerEvents> mediaViewerEventsProvider) {
    // Stored without a null check; a null provider only fails later, in the target factory's
    // constructor, when get() runs.
    this.mediaViewerEventsProvider = mediaViewerEventsProvider;
  }

  @Override
  public AnalyticsEventListenerFactory get() {
    return newInstance(mediaViewerEventsProvider);
  }

  /**
   * Returns a new wrapper on every call rather than a shared one, because each wrapper holds its
   * own provider.
   */
  public static AnalyticsEventListenerFactory_Factory create(Provider<MediaViewerEvents> mediaViewerEventsProvider) {
    return new AnalyticsEventListenerFactory_Factory(mediaViewerEventsProvider);
  }

  public static AnalyticsEventListenerFactory newInstance(Provider<MediaViewerEvents> mediaViewerEventsProvider) {
    return new AnalyticsEventListenerFactory(mediaViewerEventsProvider);
  }
}
