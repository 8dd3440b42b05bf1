/*
 * Dagger factory for the creator, which needs no dependencies.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit;

import dagger.internal.Factory;

public final class LoggingInterceptorCreator_Factory implements Factory<LoggingInterceptorCreator> {
  @Override
  public LoggingInterceptorCreator get() {
    // Every get() returns a new creator, while create() always returns the one shared factory.
    return newInstance();
  }

  public static LoggingInterceptorCreator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoggingInterceptorCreator newInstance() {
    return new LoggingInterceptorCreator();
  }

  /**
   * The shared factory is built on first use, during the JVM's initialization of this holder
   * class.
   */
  private static final class InstanceHolder {
    private static final LoggingInterceptorCreator_Factory INSTANCE = new LoggingInterceptorCreator_Factory();
  }
}
