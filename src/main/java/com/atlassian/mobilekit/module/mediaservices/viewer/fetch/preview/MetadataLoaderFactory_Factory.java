/*
 * Gives the dependency graph a MetadataLoaderFactory built from two providers: one for the
 * metadata service and one for the code-presenter flag.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.preview;

import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MetadataService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for MetadataLoaderFactory; it hands the providers on unresolved, so nothing is looked up in get().
 */
public final class MetadataLoaderFactory_Factory implements Factory<MetadataLoaderFactory> {
  private final Provider<MetadataService> metadataServiceProvider;

  private final Provider<Boolean> codePresenterEnabledProvider;

  public MetadataLoaderFactory_Factory(Provider<MetadataService> metadataServiceProvider, Provider<Boolean> codePresenterEnabledProvider) {
    // No null check here. MetadataLoaderFactory's constructor does it when get() runs.
    this.metadataServiceProvider = metadataServiceProvider;
    this.codePresenterEnabledProvider = codePresenterEnabledProvider;
  }

  @Override
  public MetadataLoaderFactory get() {
    // Each call makes a new MetadataLoaderFactory over the same two providers.
    return newInstance(metadataServiceProvider, codePresenterEnabledProvider);
  }

  public static MetadataLoaderFactory_Factory create(Provider<MetadataService> metadataServiceProvider, Provider<Boolean> codePresenterEnabledProvider) {
    return new MetadataLoaderFactory_Factory(metadataServiceProvider, codePresenterEnabledProvider);
  }

  /**
   * Static path for callers that already hold the providers and want the factory directly.
   */
  public static MetadataLoaderFactory newInstance(Provider<MetadataService> metadataServiceProvider, Provider<Boolean> codePresenterEnabledProvider) {
    return new MetadataLoaderFactory(metadataServiceProvider, codePresenterEnabledProvider);
  }
}
