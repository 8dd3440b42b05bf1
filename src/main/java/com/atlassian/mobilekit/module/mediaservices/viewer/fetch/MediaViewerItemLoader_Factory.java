/*
 * Builds MediaViewerItemLoader instances for the graph from providers of its four factories. get()
 * asks every provider again and constructs a new loader, so whether the factories are shared is up
 * to the providers. newInstance constructs a loader from factories already at hand, and create
 * only wraps the providers.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch;

import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download.PublicDownloaderFactory;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.preview.MetadataLoaderFactory;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.preview.PreviewDownloaderFactory;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.share.ShareDownloaderFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new MediaViewerItemLoader from what the providers return at that moment.
 */
public final class MediaViewerItemLoader_Factory implements Factory<MediaViewerItemLoader> {
  private final Provider<MetadataLoaderFactory> metadataLoaderFactoryProvider;

  private final Provider<PreviewDownloaderFactory> previewDownloaderFactoryProvider;

  private final Provider<PublicDownloaderFactory> publicDownloaderFactoryProvider;

  private final Provider<ShareDownloaderFactory> shareDownloaderFactoryProvider;

  /**
   * Providers follow the loader constructor's order: metadata, preview, public download, share.
   * Their types all differ, so a mismatch fails to compile.
   */
  public MediaViewerItemLoader_Factory(Provider<MetadataLoaderFactory> metadataLoaderFactoryProvider, Provider<PreviewDownloaderFactory> previewDownloaderFactoryProvider, Provider<PublicDownloaderFactory> publicDownloaderFactoryProvider, Provider<ShareDownloaderFactory> shareDownloaderFactoryProvider) {
    this.metadataLoaderFactoryProvider = metadataLoaderFactoryProvider;
    this.previewDownloaderFactoryProvider = previewDownloaderFactoryProvider;
    this.publicDownloaderFactoryProvider = publicDownloaderFactoryProvider;
    this.shareDownloaderFactoryProvider = shareDownloaderFactoryProvider;
  }

  @Override
  public MediaViewerItemLoader get() {
    // Providers are asked left to right, so the metadata factory is resolved first.
    return newInstance(metadataLoaderFactoryProvider.get(), previewDownloaderFactoryProvider.get(), publicDownloaderFactoryProvider.get(), shareDownloaderFactoryProvider.get());
  }

  public static MediaViewerItemLoader_Factory create(Provider<MetadataLoaderFactory> metadataLoaderFactoryProvider, Provider<PreviewDownloaderFactory> previewDownloaderFactoryProvider, Provider<PublicDownloaderFactory> publicDownloaderFactoryProvider, Provider<ShareDownloaderFactory> shareDownloaderFactoryProvider) {
    return new MediaViewerItemLoader_Factory(metadataLoaderFactoryProvider, previewDownloaderFactoryProvider, publicDownloaderFactoryProvider, shareDownloaderFactoryProvider);
  }

  public static MediaViewerItemLoader newInstance(MetadataLoaderFactory metadataLoaderFactory, PreviewDownloaderFactory previewDownloaderFactory, PublicDownloaderFactory publicDownloaderFactory, ShareDownloaderFactory shareDownloaderFactory) {
    return new MediaViewerItemLoader(metadataLoaderFactory, previewDownloaderFactory, publicDownloaderFactory, shareDownloaderFactory);
  }
}
