/*
 * Supplies ImageSizeConstrainer instances, which need no dependencies, to Dagger. create hands
 * back one shared factory object, while get() builds a new constrainer every time.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.image;

import dagger.internal.Factory;

public final class ImageSizeConstrainer_Factory implements Factory<ImageSizeConstrainer> {
  @Override
  public ImageSizeConstrainer get() {
    return newInstance();
  }

  public static ImageSizeConstrainer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ImageSizeConstrainer newInstance() {
    return new ImageSizeConstrainer();
  }

  /**
   * The holder class delays building the shared factory until create first reads INSTANCE, and JVM
   * class initialization makes that lazy setup thread-safe.
   */
  private static final class InstanceHolder {
    private static final ImageSizeConstrainer_Factory INSTANCE = new ImageSizeConstrainer_Factory();
  }
}
