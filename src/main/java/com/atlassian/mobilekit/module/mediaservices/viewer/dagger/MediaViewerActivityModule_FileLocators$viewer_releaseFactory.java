/*
 * Exposes the FileLocators held by MediaViewerActivityModule to Dagger; get and the static helper
 * both route through fileLocators$viewer_release and reject a null result.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.dagger;

import com.atlassian.mobilekit.module.mediaservices.viewer.api.FileLocators;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaViewerActivityModule_FileLocators$viewer_releaseFactory implements Factory<FileLocators> {
  private final MediaViewerActivityModule module;

  public MediaViewerActivityModule_FileLocators$viewer_releaseFactory(
      MediaViewerActivityModule module) {
    this.module = module;
  }

  @Override
  public FileLocators get() {
    return fileLocators$viewer_release(module);
  }

  public static MediaViewerActivityModule_FileLocators$viewer_releaseFactory create(
      MediaViewerActivityModule module) {
    return new MediaViewerActivityModule_FileLocators$viewer_releaseFactory(module);
  }

  /**
   * The static form lets other graph code obtain the value from a module instance without building
   * a factory; a null return from the module becomes a NullPointerException here.
   */
  public static FileLocators fileLocators$viewer_release(MediaViewerActivityModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.fileLocators$viewer_release());
  }
}
