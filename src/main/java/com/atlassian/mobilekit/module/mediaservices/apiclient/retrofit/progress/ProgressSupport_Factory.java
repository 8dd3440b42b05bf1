/*
 * Dagger factory for ProgressSupport, which takes no dependencies: each get() builds a new
 * instance, while create() returns one shared factory.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.progress;

import dagger.internal.Factory;

public final class ProgressSupport_Factory implements Factory<ProgressSupport> {
  @Override
  public ProgressSupport get() {
    return newInstance();
  }

  public static ProgressSupport_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProgressSupport newInstance() {
    return new ProgressSupport();
  }

  /**
   * JVM class initialization builds INSTANCE once, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final ProgressSupport_Factory INSTANCE = new ProgressSupport_Factory();
  }
}
