/*
 * Supplies AnalyticsTracking by passing an AnonymousEventsTracker from trackerProvider to
 * ConfluenceModule.provideUserTracking. The RedirectResponseInterceptor factory in this package
 * takes a provider of the AnalyticsTracking type.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.server.analytics.api.AnalyticsTracking;
import com.atlassian.server.analytics.api.AnonymousEventsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfluenceModule_ProvideUserTrackingFactory implements Factory<AnalyticsTracking> {
  private final ConfluenceModule module;

  // Stored as a Provider, so the tracker is first created or fetched when get() runs.
  private final Provider<AnonymousEventsTracker> trackerProvider;

  public ConfluenceModule_ProvideUserTrackingFactory(ConfluenceModule module,
      Provider<AnonymousEventsTracker> trackerProvider) {
    this.module = module;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public AnalyticsTracking get() {
    // Each call resolves the tracker and calls the module again; nothing is cached.
    return provideUserTracking(module, trackerProvider.get());
  }

  public static ConfluenceModule_ProvideUserTrackingFactory create(ConfluenceModule module,
      Provider<AnonymousEventsTracker> trackerProvider) {
    return new ConfluenceModule_ProvideUserTrackingFactory(module, trackerProvider);
  }

  public static AnalyticsTracking provideUserTracking(ConfluenceModule instance,
      AnonymousEventsTracker tracker) {
    // A null tracking object from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideUserTracking(tracker));
  }
}
