/*
 * Provides the FragmentManager from MediaViewerActivityModule to Dagger, forwarding each get to
 * the module method and enforcing a non-null result.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.dagger;

import androidx.fragment.app.FragmentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaViewerActivityModule_FragmentManager$viewer_releaseFactory implements Factory<FragmentManager> {
  private final MediaViewerActivityModule module;

  public MediaViewerActivityModule_FragmentManager$viewer_releaseFactory(
      MediaViewerActivityModule module) {
    this.module = module;
  }

  @Override
  public FragmentManager get() {
    return fragmentManager$viewer_release(module);
  }

  public static MediaViewerActivityModule_FragmentManager$viewer_releaseFactory create(
      MediaViewerActivityModule module) {
    return new MediaViewerActivityModule_FragmentManager$viewer_releaseFactory(module);
  }

  public static FragmentManager fragmentManager$viewer_release(MediaViewerActivityModule instance) {
    // No caching happens at this level, so each call asks the module again; a null from the module
    // throws NullPointerException through checkNotNullFromProvides instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.fragmentManager$viewer_release());
  }
}
