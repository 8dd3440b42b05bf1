/*
 * Supplies LoadingHelperFactory instances from five providers. Unlike the other factories here,
 * get passes the providers themselves rather than their values, so no dependency is resolved when
 * the LoadingHelperFactory is built. Each dependency is fetched only when
 * LoadingHelperFactory.create runs. The static create and newInstance methods build this factory
 * or the target directly from the given providers.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer;

import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.Connectivity;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.MediaViewerItemLoader;
import com.atlassian.mobilekit.module.mediaservices.viewer.util.CoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadingHelperFactory_Factory implements Factory<LoadingHelperFactory> {
  private final Provider<CoroutineDispatchers> coroutineDispatchersProvider;

  private final Provider<Connectivity> connectivityProvider;

  private final Provider<MediaViewerEvents> mediaViewerEventsProvider;

  private final Provider<MediaViewerItemLoader> mediaViewerItemLoaderProvider;

  private final Provider<MediaViewerItemsProvider> mediaViewerItemsProvider;

  /**
   * Stores the providers without checks. A null here surfaces only when get runs, as the
   * NullPointerException thrown by the LoadingHelperFactory constructor.
   */
  public LoadingHelperFactory_Factory(
      Provider<CoroutineDispatchers> coroutineDispatchersProvider,
      Provider<Connectivity> connectivityProvider,
      Provider<MediaViewerEvents> mediaViewerEventsProvider,
      Provider<MediaViewerItemLoader> mediaViewerItemLoaderProvider,
      Provider<MediaViewerItemsProvider> mediaViewerItemsProvider) {
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.connectivityProvider = connectivityProvider;
    this.mediaViewerEventsProvider = mediaViewerEventsProvider;
    this.mediaViewerItemLoaderProvider = mediaViewerItemLoaderProvider;
    this.mediaViewerItemsProvider = mediaViewerItemsProvider;
  }

  @Override
  public LoadingHelperFactory get() {
    // Each call builds a new LoadingHelperFactory, but every one wraps these same five provider
    // objects.
    return newInstance(coroutineDispatchersProvider, connectivityProvider, mediaViewerEventsProvider, mediaViewerItemLoaderProvider, mediaViewerItemsProvider);
  }

  public static LoadingHelperFactory_Factory create(
      Provider<CoroutineDispatchers> coroutineDispatchersProvider,
      Provider<Connectivity> connectivityProvider,
      Provider<MediaViewerEvents> mediaViewerEventsProvider,
      Provider<MediaViewerItemLoader> mediaViewerItemLoaderProvider,
      Provider<MediaViewerItemsProvider> mediaViewerItemsProvider) {
    return new LoadingHelperFactory_Factory(coroutineDispatchersProvider, connectivityProvider, mediaViewerEventsProvider, mediaViewerItemLoaderProvider, mediaViewerItemsProvider);
  }

  public static LoadingHelperFactory newInstance(
      Provider<CoroutineDispatchers> coroutineDispatchersProvider,
      Provider<Connectivity> connectivityProvider,
      Provider<MediaViewerEvents> mediaViewerEventsProvider,
      Provider<MediaViewerItemLoader> mediaViewerItemLoaderProvider,
      Provider<MediaViewerItemsProvider> mediaViewerItemsProvider) {
    // Taking Provider parameters instead of values lets the returned factory call get once per
    // create call, rather than capturing one set of values up front.
    return new LoadingHelperFactory(coroutineDispatchersProvider, connectivityProvider, mediaViewerEventsProvider, mediaViewerItemLoaderProvider, mediaViewerItemsProvider);
  }
}
