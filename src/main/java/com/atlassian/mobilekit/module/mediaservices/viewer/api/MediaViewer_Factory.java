/*
 * Builds a MediaViewer for the Dagger object graph from three providers: an analytics tracker, a
 * media authenticator and a boolean flag. The static create method wraps those providers in a
 * factory, and get resolves all three on each call and hands the values to newInstance, which
 * calls the MediaViewer constructor. No instance is cached here, so each get yields a new
 * MediaViewer; whether the tracker and authenticator are shared depends on how their providers are
 * scoped.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.api;

import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianUserTracking;
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthenticator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaViewer_Factory implements Factory<MediaViewer> {
  private final Provider<AtlassianUserTracking> atlassianUserTrackingProvider;

  private final Provider<MediaAuthenticator> mediaAuthenticatorProvider;

  private final Provider<Boolean> codePresenterEnabledProvider;

  public MediaViewer_Factory(Provider<AtlassianUserTracking> atlassianUserTrackingProvider,
      Provider<MediaAuthenticator> mediaAuthenticatorProvider,
      Provider<Boolean> codePresenterEnabledProvider) {
    this.atlassianUserTrackingProvider = atlassianUserTrackingProvider;
    this.mediaAuthenticatorProvider = mediaAuthenticatorProvider;
    this.codePresenterEnabledProvider = codePresenterEnabledProvider;
  }

  @Override
  public MediaViewer get() {
    // The providers are resolved left to right in argument order. The Boolean from
    // codePresenterEnabledProvider is unboxed to the primitive that newInstance takes, so a null
    // from that provider would throw NullPointerException here.
    return newInstance(atlassianUserTrackingProvider.get(), mediaAuthenticatorProvider.get(), codePresenterEnabledProvider.get());
  }

  public static MediaViewer_Factory create(
      Provider<AtlassianUserTracking> atlassianUserTrackingProvider,
      Provider<MediaAuthenticator> mediaAuthenticatorProvider,
      Provider<Boolean> codePresenterEnabledProvider) {
    return new MediaViewer_Factory(atlassianUserTrackingProvider, mediaAuthenticatorProvider, codePresenterEnabledProvider);
  }

  /**
   * Direct construction path that takes already resolved values, for callers that do not go
   * through providers.
   */
  public static MediaViewer newInstance(AtlassianUserTracking atlassianUserTracking,
      MediaAuthenticator mediaAuthenticator, boolean codePresenterEnabled) {
    return new MediaViewer(atlassianUserTracking, mediaAuthenticator, codePresenterEnabled);
  }
}
