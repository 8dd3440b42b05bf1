package com.atlassian.mobilekit.module.mediaservices.viewer.dagger;

import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies MediaAuthenticator from MediaViewerModule. This is the authenticator
 * MediaViewer_Factory passes into each new MediaViewer.
 */
public final class MediaViewerModule_MediaAuthenticator$viewer_releaseFactory implements Factory<MediaAuthenticator> {
  private final MediaViewerModule module;

  public MediaViewerModule_MediaAuthenticator$viewer_releaseFactory(MediaViewerModule module) {
    this.module = module;
  }

  @Override
  public MediaAuthenticator get() {
    return mediaAuthenticator$viewer_release(module);
  }

  public static MediaViewerModule_MediaAuthenticator$viewer_releaseFactory create(
      MediaViewerModule module) {
    return new MediaViewerModule_MediaAuthenticator$viewer_releaseFactory(module);
  }

  public static MediaAuthenticator mediaAuthenticator$viewer_release(MediaViewerModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so no
    // viewer is built without an authenticator.
    return Preconditions.checkNotNullFromProvides(instance.mediaAuthenticator$viewer_release());
  }
}
