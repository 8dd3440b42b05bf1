/*
 * Dagger factory for FullscreenManager. The manager has no dependencies, so one shared factory
 * builds every instance.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter;

import dagger.internal.Factory;

public final class FullscreenManager_Factory implements Factory<FullscreenManager> {
  @Override
  public FullscreenManager get() {
    return newInstance();
  }

  public static FullscreenManager_Factory create() {
    // The holder class creates the single factory lazily on first use; get() still returns a new
    // manager on each call.
    return InstanceHolder.INSTANCE;
  }

  public static FullscreenManager newInstance() {
    return new FullscreenManager();
  }

  private static final class InstanceHolder {
    private static final FullscreenManager_Factory INSTANCE = new FullscreenManager_Factory();
  }
}
