/*
 * Makes the MediaViewerActivity held by MediaViewerActivityModule injectable, so other objects in
 * the activity graph can depend on the activity itself; each get returns whatever the module
 * currently reports.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.dagger;

import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaViewerActivityModule_MediaViewerActivity$viewer_releaseFactory implements Factory<MediaViewerActivity> {
  private final MediaViewerActivityModule module;

  public MediaViewerActivityModule_MediaViewerActivity$viewer_releaseFactory(
      MediaViewerActivityModule module) {
    this.module = module;
  }

  @Override
  public MediaViewerActivity get() {
    return mediaViewerActivity$viewer_release(module);
  }

  public static MediaViewerActivityModule_MediaViewerActivity$viewer_releaseFactory create(
      MediaViewerActivityModule module) {
    return new MediaViewerActivityModule_MediaViewerActivity$viewer_releaseFactory(module);
  }

  /**
   * The module's return value is checked with checkNotNullFromProvides, so asking for the activity
   * through a module that yields null throws NullPointerException instead of handing a null
   * activity to dependents.
   */
  public static MediaViewerActivity mediaViewerActivity$viewer_release(
      MediaViewerActivityModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.mediaViewerActivity$viewer_release());
  }
}
