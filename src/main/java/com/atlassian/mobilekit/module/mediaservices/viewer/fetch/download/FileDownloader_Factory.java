/*
 * Dagger factory that supplies FileDownloader instances. It resolves the activity provider and the
 * loader provider only when an instance is requested, never at construction.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download;

import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerActivity;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.MediaViewerItemLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new FileDownloader from what the providers return at that moment.
 */
public final class FileDownloader_Factory implements Factory<FileDownloader> {
  private final Provider<MediaViewerActivity> mediaViewerActivityProvider;

  private final Provider<MediaViewerItemLoader> mediaViewerItemLoaderProvider;

  public FileDownloader_Factory(Provider<MediaViewerActivity> mediaViewerActivityProvider, Provider<MediaViewerItemLoader> mediaViewerItemLoaderProvider) {
    this.mediaViewerActivityProvider = mediaViewerActivityProvider;
    this.mediaViewerItemLoaderProvider = mediaViewerItemLoaderProvider;
  }

  @Override
  public FileDownloader get() {
    // Providers are read here, not in the constructor, so nothing is resolved until someone asks
    // for a downloader.
    return newInstance(mediaViewerActivityProvider.get(), mediaViewerItemLoaderProvider.get());
  }

  /**
   * Only wraps the two providers; neither is called until get() runs.
   */
  public static FileDownloader_Factory create(Provider<MediaViewerActivity> mediaViewerActivityProvider, Provider<MediaViewerItemLoader> mediaViewerItemLoaderProvider) {
    return new FileDownloader_Factory(mediaViewerActivityProvider, mediaViewerItemLoaderProvider);
  }

  /**
   * Lets a caller that already holds both dependencies build a downloader without going through
   * any provider.
   */
  public static FileDownloader newInstance(MediaViewerActivity mediaViewerActivity, MediaViewerItemLoader mediaViewerItemLoader) {
    return new FileDownloader(mediaViewerActivity, mediaViewerItemLoader);
  }
}
