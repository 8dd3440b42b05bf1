/*
 * Dagger factory that builds a LegacyMediaAuthenticator from a MediaServicesConfiguration
 * provider. Each get call asks the provider for a configuration and passes it to newInstance, so
 * every call constructs a new authenticator. create wraps a provider without resolving it.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.auth;

import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaServicesConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LegacyMediaAuthenticator_Factory implements Factory<LegacyMediaAuthenticator> {
  private final Provider<MediaServicesConfiguration> mediaServicesConfigurationProvider;

  public LegacyMediaAuthenticator_Factory(
      Provider<MediaServicesConfiguration> mediaServicesConfigurationProvider) {
    this.mediaServicesConfigurationProvider = mediaServicesConfigurationProvider;
  }

  @Override
  public LegacyMediaAuthenticator get() {
    // The provider is queried on each call, so whether authenticators share one configuration
    // depends on how that provider is scoped.
    return newInstance(mediaServicesConfigurationProvider.get());
  }

  public static LegacyMediaAuthenticator_Factory create(
      Provider<MediaServicesConfiguration> mediaServicesConfigurationProvider) {
    return new LegacyMediaAuthenticator_Factory(mediaServicesConfigurationProvider);
  }

  /**
   * Static path for callers that already hold a configuration and need no provider.
   */
  public static LegacyMediaAuthenticator newInstance(
      MediaServicesConfiguration mediaServicesConfiguration) {
    return new LegacyMediaAuthenticator(mediaServicesConfiguration);
  }
}
