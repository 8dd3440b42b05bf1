/*
 * Builds Connectivity instances for the graph from a context provider. Each get() asks the
 * provider again and returns a new Connectivity. newInstance constructs one from a given context,
 * and create only wraps the provider.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new Connectivity from what the providers return at that moment.
 */
public final class Connectivity_Factory implements Factory<Connectivity> {
  private final Provider<Context> contextProvider;

  public Connectivity_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Connectivity get() {
    return newInstance(contextProvider.get());
  }

  public static Connectivity_Factory create(Provider<Context> contextProvider) {
    return new Connectivity_Factory(contextProvider);
  }

  public static Connectivity newInstance(Context context) {
    return new Connectivity(context);
  }
}
