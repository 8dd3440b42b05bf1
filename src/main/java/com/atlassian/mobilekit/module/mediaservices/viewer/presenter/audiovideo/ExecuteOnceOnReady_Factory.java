/*
 * Supplies ExecuteOnceOnReady to the dependency graph. The factory itself is one shared instance,
 * but every get() returns a new ExecuteOnceOnReady.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo;

import dagger.internal.Factory;

public final class ExecuteOnceOnReady_Factory implements Factory<ExecuteOnceOnReady> {
  @Override
  public ExecuteOnceOnReady get() {
    return newInstance();
  }

  public static ExecuteOnceOnReady_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExecuteOnceOnReady newInstance() {
    return new ExecuteOnceOnReady();
  }

  /**
   * The holder class delays creating the shared factory until create is first called, and class
   * initialisation guarantees it is created only once.
   */
  private static final class InstanceHolder {
    private static final ExecuteOnceOnReady_Factory INSTANCE = new ExecuteOnceOnReady_Factory();
  }
}
