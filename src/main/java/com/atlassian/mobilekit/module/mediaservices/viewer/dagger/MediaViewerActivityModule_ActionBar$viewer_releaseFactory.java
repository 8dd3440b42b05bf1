/*
 * Hands Dagger the ActionBar that MediaViewerActivityModule exposes; each get call forwards
 * straight to the module's actionBar$viewer_release method, and nothing is cached.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.dagger;

import androidx.appcompat.app.ActionBar;

import dagger.internal.Factory;

public final class MediaViewerActivityModule_ActionBar$viewer_releaseFactory implements Factory<ActionBar> {
  private final MediaViewerActivityModule module;

  public MediaViewerActivityModule_ActionBar$viewer_releaseFactory(MediaViewerActivityModule module) {
    this.module = module;
  }

  @Override
  public ActionBar get() {
    return actionBar$viewer_release(module);
  }

  public static MediaViewerActivityModule_ActionBar$viewer_releaseFactory create(
      MediaViewerActivityModule module) {
    return new MediaViewerActivityModule_ActionBar$viewer_releaseFactory(module);
  }

  /**
   * Unlike the other module-backed factories here, this result is not passed through
   * Preconditions.checkNotNullFromProvides, so a null ActionBar from the module reaches the
   * injection site unchanged.
   */
  public static ActionBar actionBar$viewer_release(MediaViewerActivityModule instance) {
    return instance.actionBar$viewer_release();
  }
}
