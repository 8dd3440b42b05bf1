/*
 * Provides the AtlassianUserTracking analytics interface from MediaViewerModule to Dagger;
 * MediaViewer_Factory draws its tracker from a provider of this type, so this factory can be the
 * source of that value.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.dagger;

import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianUserTracking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaViewerModule_AtlassianUserTracking$viewer_releaseFactory implements Factory<AtlassianUserTracking> {
  private final MediaViewerModule module;

  public MediaViewerModule_AtlassianUserTracking$viewer_releaseFactory(MediaViewerModule module) {
    this.module = module;
  }

  @Override
  public AtlassianUserTracking get() {
    return atlassianUserTracking$viewer_release(module);
  }

  public static MediaViewerModule_AtlassianUserTracking$viewer_releaseFactory create(
      MediaViewerModule module) {
    return new MediaViewerModule_AtlassianUserTracking$viewer_releaseFactory(module);
  }

  /**
   * Every call asks the module again, and a null result throws NullPointerException via
   * checkNotNullFromProvides, so MediaViewer never receives a null tracker along this path.
   */
  public static AtlassianUserTracking atlassianUserTracking$viewer_release(
      MediaViewerModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.atlassianUserTracking$viewer_release());
  }
}
