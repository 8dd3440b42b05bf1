/*
 * Connects the graph's Context to ExoPlayerCreator. create wraps a provider, while newInstance
 * takes the context directly without any provider.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new ExoPlayerCreator from what the providers return at that moment.
 */
public final class ExoPlayerCreator_Factory implements Factory<ExoPlayerCreator> {
  private final Provider<Context> contextProvider;

  public ExoPlayerCreator_Factory(Provider<Context> contextProvider) {
    // No null check is made here; a null provider only fails when get() calls it.
    this.contextProvider = contextProvider;
  }

  @Override
  public ExoPlayerCreator get() {
    return newInstance(contextProvider.get());
  }

  public static ExoPlayerCreator_Factory create(Provider<Context> contextProvider) {
    return new ExoPlayerCreator_Factory(contextProvider);
  }

  public static ExoPlayerCreator newInstance(Context context) {
    return new ExoPlayerCreator(context);
  }
}
