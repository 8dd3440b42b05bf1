/*
 * Exposes MediaViewerModule's boolean flag to Dagger as a Boolean; MediaViewer_Factory unboxes a
 * value of this type when it builds a MediaViewer.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.dagger;

import dagger.internal.Factory;

public final class MediaViewerModule_CodePresenterEnabled$viewer_releaseFactory implements Factory<Boolean> {
  private final MediaViewerModule module;

  public MediaViewerModule_CodePresenterEnabled$viewer_releaseFactory(MediaViewerModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    // The primitive from the static helper is autoboxed here to Boolean.TRUE or Boolean.FALSE, so
    // get never returns null.
    return codePresenterEnabled$viewer_release(module);
  }

  public static MediaViewerModule_CodePresenterEnabled$viewer_releaseFactory create(
      MediaViewerModule module) {
    return new MediaViewerModule_CodePresenterEnabled$viewer_releaseFactory(module);
  }

  /**
   * Returns a primitive, so there is no null check; the module method is evaluated on each call,
   * so a module that changes its answer is seen immediately.
   */
  public static boolean codePresenterEnabled$viewer_release(MediaViewerModule instance) {
    return instance.codePresenterEnabled$viewer_release();
  }
}
