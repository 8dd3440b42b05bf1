/*
 * Produces CoroutineDispatchers objects. create returns one shared, lazily built factory instance,
 * while get() and newInstance build a fresh CoroutineDispatchers on each call.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.util;

import dagger.internal.Factory;

public final class CoroutineDispatchers_Factory implements Factory<CoroutineDispatchers> {
  @Override
  public CoroutineDispatchers get() {
    return newInstance();
  }

  public static CoroutineDispatchers_Factory create() {
    // The holder class is initialised only on first access, which gives one shared factory without
    // explicit locking.
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatchers newInstance() {
    return new CoroutineDispatchers();
  }

  private static final class InstanceHolder {
    private static final CoroutineDispatchers_Factory INSTANCE = new CoroutineDispatchers_Factory();
  }
}
