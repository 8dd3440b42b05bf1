/*
 * Supplies ExoPlayerFullscreenHelper to the dependency graph from a Context provider and a
 * FullscreenManager provider. get() resolves both at call time and passes them to newInstance in
 * constructor order.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo;

import android.content.Context;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new ExoPlayerFullscreenHelper from what the providers return at that moment.
 */
public final class ExoPlayerFullscreenHelper_Factory implements Factory<ExoPlayerFullscreenHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<FullscreenManager> fullscreenManagerProvider;

  public ExoPlayerFullscreenHelper_Factory(Provider<Context> contextProvider, Provider<FullscreenManager> fullscreenManagerProvider) {
    // Neither provider is checked for null here; a null one only fails once get() calls it.
    this.contextProvider = contextProvider;
    this.fullscreenManagerProvider = fullscreenManagerProvider;
  }

  @Override
  public ExoPlayerFullscreenHelper get() {
    return newInstance(contextProvider.get(), fullscreenManagerProvider.get());
  }

  /**
   * Returns a new wrapper on every call, with its providers held unresolved until get() runs.
   */
  public static ExoPlayerFullscreenHelper_Factory create(Provider<Context> contextProvider, Provider<FullscreenManager> fullscreenManagerProvider) {
    return new ExoPlayerFullscreenHelper_Factory(contextProvider, fullscreenManagerProvider);
  }

  /**
   * Direct path for callers that already have both values, skipping the providers.
   */
  public static ExoPlayerFullscreenHelper newInstance(Context context, FullscreenManager fullscreenManager) {
    return new ExoPlayerFullscreenHelper(context, fullscreenManager);
  }
}
