/*
 * Provides the ConnieAnalyticsDispatcher by giving an AnalyticsTracking instance to the module's
 * provideAnalyticsDispatcher. get() resolves the tracker and delegates to the static method, which
 * guards against a null result.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.server.analytics.api.AnalyticsTracking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess") public final class ConfluenceModule_ProvideAnalyticsDispatcherFactory implements Factory<ConnieAnalyticsDispatcher> {
  private final ConfluenceModule module;

  /**
   * Resolved on each get(), so the tracker binding's own scope decides whether the same tracker is
   * reused.
   */
  private final Provider<AnalyticsTracking> trackerProvider;

  public ConfluenceModule_ProvideAnalyticsDispatcherFactory(ConfluenceModule module,
      Provider<AnalyticsTracking> trackerProvider) {
    this.module = module;
    this.trackerProvider = trackerProvider;
  }

  @Override 
  public ConnieAnalyticsDispatcher get() {  
    // Each call fetches the tracker and asks the module for a dispatcher again.
    return provideAnalyticsDispatcher(module, trackerProvider.get());
  }

  public static ConfluenceModule_ProvideAnalyticsDispatcherFactory create(ConfluenceModule module,
      Provider<AnalyticsTracking> trackerProvider) {
    return new ConfluenceModule_ProvideAnalyticsDispatcherFactory(module, trackerProvider);
  }

  /** 
   * Proxies {@link ConfluenceModule#provideAnalyticsDispatcher(AnalyticsTracking)}. 
   */
  public static ConnieAnalyticsDispatcher provideAnalyticsDispatcher(ConfluenceModule instance,
      AnalyticsTracking tracker) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsDispatcher(tracker));
  }
}
