/*
 * Builds MediaViewerItemsProvider objects from FileLocators and a MediaViewerItemLoader, each read
 * from its provider. get resolves both providers and calls the constructor through newInstance, so
 * every call returns a new instance. create just wraps two providers in a new factory.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer;

import com.atlassian.mobilekit.module.mediaservices.viewer.api.FileLocators;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.MediaViewerItemLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaViewerItemsProvider_Factory implements Factory<MediaViewerItemsProvider> {
  private final Provider<FileLocators> fileLocatorsProvider;

  private final Provider<MediaViewerItemLoader> mediaViewerItemLoaderProvider;

  public MediaViewerItemsProvider_Factory(Provider<FileLocators> fileLocatorsProvider,
      Provider<MediaViewerItemLoader> mediaViewerItemLoaderProvider) {
    this.fileLocatorsProvider = fileLocatorsProvider;
    this.mediaViewerItemLoaderProvider = mediaViewerItemLoaderProvider;
  }

  @Override
  public MediaViewerItemsProvider get() {
    // FileLocators is resolved before the item loader. Callers that already hold both values can
    // call newInstance directly to skip the providers.
    return newInstance(fileLocatorsProvider.get(), mediaViewerItemLoaderProvider.get());
  }

  public static MediaViewerItemsProvider_Factory create(
      Provider<FileLocators> fileLocatorsProvider,
      Provider<MediaViewerItemLoader> mediaViewerItemLoaderProvider) {
    return new MediaViewerItemsProvider_Factory(fileLocatorsProvider, mediaViewerItemLoaderProvider);
  }

  public static MediaViewerItemsProvider newInstance(FileLocators fileLocators,
      MediaViewerItemLoader mediaViewerItemLoader) {
    return new MediaViewerItemsProvider(fileLocators, mediaViewerItemLoader);
  }
}
