/*
 * Supplies ShareDownloaderFactory to the dependency graph from a single binary-service provider.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.share;

import com.atlassian.mobilekit.module.mediaservices.apiclient.binary.BinaryService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for ShareDownloaderFactory; it hands the providers on unresolved, so nothing is looked up in get().
 */
public final class ShareDownloaderFactory_Factory implements Factory<ShareDownloaderFactory> {
  private final Provider<BinaryService> binaryServiceProvider;

  public ShareDownloaderFactory_Factory(Provider<BinaryService> binaryServiceProvider) {
    // Stored unchecked. ShareDownloaderFactory's constructor rejects a null provider when get()
    // runs.
    this.binaryServiceProvider = binaryServiceProvider;
  }

  @Override
  public ShareDownloaderFactory get() {
    // Each call yields a new ShareDownloaderFactory over the same provider.
    return newInstance(binaryServiceProvider);
  }

  /**
   * Static equivalent of the constructor, for component code.
   */
  public static ShareDownloaderFactory_Factory create(Provider<BinaryService> binaryServiceProvider) {
    return new ShareDownloaderFactory_Factory(binaryServiceProvider);
  }

  public static ShareDownloaderFactory newInstance(Provider<BinaryService> binaryServiceProvider) {
    return new ShareDownloaderFactory(binaryServiceProvider);
  }
}
