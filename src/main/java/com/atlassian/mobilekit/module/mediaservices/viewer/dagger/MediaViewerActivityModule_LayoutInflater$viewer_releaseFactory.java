/*
 * Supplies a LayoutInflater from MediaViewerActivityModule to Dagger by calling the module's
 * layoutInflater$viewer_release on each get and checking that the result is not null.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.dagger;

import android.view.LayoutInflater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaViewerActivityModule_LayoutInflater$viewer_releaseFactory implements Factory<LayoutInflater> {
  private final MediaViewerActivityModule module;

  public MediaViewerActivityModule_LayoutInflater$viewer_releaseFactory(
      MediaViewerActivityModule module) {
    this.module = module;
  }

  @Override
  public LayoutInflater get() {
    return layoutInflater$viewer_release(module);
  }

  public static MediaViewerActivityModule_LayoutInflater$viewer_releaseFactory create(
      MediaViewerActivityModule module) {
    return new MediaViewerActivityModule_LayoutInflater$viewer_releaseFactory(module);
  }

  public static LayoutInflater layoutInflater$viewer_release(MediaViewerActivityModule instance) {
    // When the module yields null, checkNotNullFromProvides throws NullPointerException, so code
    // that inflates views never receives a null inflater from this path.
    return Preconditions.checkNotNullFromProvides(instance.layoutInflater$viewer_release());
  }
}
