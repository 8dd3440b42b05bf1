/*
 * Supplies PreviewDownloaderFactory to the dependency graph from an image-service provider and a
 * binary-service provider.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.preview;

import com.atlassian.mobilekit.module.mediaservices.apiclient.binary.BinaryService;
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.ImageService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for PreviewDownloaderFactory; it hands the providers on unresolved, so nothing is looked up in get().
 */
public final class PreviewDownloaderFactory_Factory implements Factory<PreviewDownloaderFactory> {
  private final Provider<ImageService> imageServiceProvider;

  private final Provider<BinaryService> binaryServiceProvider;

  public PreviewDownloaderFactory_Factory(Provider<ImageService> imageServiceProvider, Provider<BinaryService> binaryServiceProvider) {
    // Kept as given. A null provider is rejected only when get() runs PreviewDownloaderFactory's
    // constructor.
    this.imageServiceProvider = imageServiceProvider;
    this.binaryServiceProvider = binaryServiceProvider;
  }

  @Override
  public PreviewDownloaderFactory get() {
    // Makes a new PreviewDownloaderFactory on every call, all sharing these providers.
    return newInstance(imageServiceProvider, binaryServiceProvider);
  }

  /**
   * Same as calling the constructor; the static form is what component code uses.
   */
  public static PreviewDownloaderFactory_Factory create(Provider<ImageService> imageServiceProvider, Provider<BinaryService> binaryServiceProvider) {
    return new PreviewDownloaderFactory_Factory(imageServiceProvider, binaryServiceProvider);
  }

  /**
   * For callers with the providers at hand that want the factory without this wrapper.
   */
  public static PreviewDownloaderFactory newInstance(Provider<ImageService> imageServiceProvider, Provider<BinaryService> binaryServiceProvider) {
    return new PreviewDownloaderFactory(imageServiceProvider, binaryServiceProvider);
  }
}
