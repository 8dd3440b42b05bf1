/*
 * Dagger factory that holds the interceptor's two providers rather than their values. The static
 * newInstance builds an interceptor from values directly.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit;

import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianUserTracking;
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthenticator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new MediaInterceptor from what the two providers return at that moment.
 */
public final class MediaInterceptor_Factory implements Factory<MediaInterceptor> {
  /**
   * Each get() asks this provider again, so an unscoped provider gives fresh tracking every time.
   */
  private final Provider<AtlassianUserTracking> atlassianUserTrackingProvider;

  private final Provider<MediaAuthenticator> mediaAuthenticatorProvider;

  public MediaInterceptor_Factory(Provider<AtlassianUserTracking> atlassianUserTrackingProvider,
      Provider<MediaAuthenticator> mediaAuthenticatorProvider) {
    this.atlassianUserTrackingProvider = atlassianUserTrackingProvider;
    this.mediaAuthenticatorProvider = mediaAuthenticatorProvider;
  }

  @Override
  public MediaInterceptor get() {
    return newInstance(atlassianUserTrackingProvider.get(), mediaAuthenticatorProvider.get());
  }

  /**
   * Returns a new factory on every call, because each factory holds its own providers.
   */
  public static MediaInterceptor_Factory create(
      Provider<AtlassianUserTracking> atlassianUserTrackingProvider,
      Provider<MediaAuthenticator> mediaAuthenticatorProvider) {
    return new MediaInterceptor_Factory(atlassianUserTrackingProvider, mediaAuthenticatorProvider);
  }

  /**
   * Takes ready values and skips the providers, for callers that already have them.
   */
  public static MediaInterceptor newInstance(AtlassianUserTracking atlassianUserTracking,
      MediaAuthenticator mediaAuthenticator) {
    return new MediaInterceptor(atlassianUserTracking, mediaAuthenticator);
  }
}
