/*
 * Creates MediaViewerEvents from a user-tracking object and a FullscreenManager, each pulled from
 * a provider. get resolves both providers on every call and passes them through newInstance to the
 * constructor, so each call yields a new MediaViewerEvents. create only builds this factory from
 * the two providers.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer;

import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianUserTracking;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaViewerEvents_Factory implements Factory<MediaViewerEvents> {
  private final Provider<AtlassianUserTracking> atlassianUserTrackingProvider;

  private final Provider<FullscreenManager> fullscreenManagerProvider;

  public MediaViewerEvents_Factory(
      Provider<AtlassianUserTracking> atlassianUserTrackingProvider,
      Provider<FullscreenManager> fullscreenManagerProvider) {
    this.atlassianUserTrackingProvider = atlassianUserTrackingProvider;
    this.fullscreenManagerProvider = fullscreenManagerProvider;
  }

  @Override
  public MediaViewerEvents get() {
    // The tracking provider is read before the fullscreen provider, so if the first throws, the
    // second is never asked.
    return newInstance(atlassianUserTrackingProvider.get(), fullscreenManagerProvider.get());
  }

  public static MediaViewerEvents_Factory create(
      Provider<AtlassianUserTracking> atlassianUserTrackingProvider,
      Provider<FullscreenManager> fullscreenManagerProvider) {
    return new MediaViewerEvents_Factory(atlassianUserTrackingProvider, fullscreenManagerProvider);
  }

  public static MediaViewerEvents newInstance(AtlassianUserTracking atlassianUserTracking,
      FullscreenManager fullscreenManager) {
    return new MediaViewerEvents(atlassianUserTracking, fullscreenManager);
  }
}
