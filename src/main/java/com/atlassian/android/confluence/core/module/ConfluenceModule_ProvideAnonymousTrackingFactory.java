/*
 * Produces an AnonymousEventsTracker from the ConfluenceApp by calling the module's
 * provideAnonymousTracking. The app comes from its own provider, which is resolved whenever get()
 * runs.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.server.analytics.api.AnonymousEventsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess") public final class ConfluenceModule_ProvideAnonymousTrackingFactory implements Factory<AnonymousEventsTracker> {
  private final ConfluenceModule module;

  /**
   * Source of the app instance passed into the module on each call.
   */
  private final Provider<ConfluenceApp> appProvider;

  public ConfluenceModule_ProvideAnonymousTrackingFactory(ConfluenceModule module,
      Provider<ConfluenceApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override 
  public AnonymousEventsTracker get() {  
    // Resolves the app first, so any failure there happens before the module is called.
    return provideAnonymousTracking(module, appProvider.get());
  }

  public static ConfluenceModule_ProvideAnonymousTrackingFactory create(ConfluenceModule module,
      Provider<ConfluenceApp> appProvider) {
    return new ConfluenceModule_ProvideAnonymousTrackingFactory(module, appProvider);
  }

  /** 
   * Proxies {@link ConfluenceModule#provideAnonymousTracking(ConfluenceApp)}. 
   */
  public static AnonymousEventsTracker provideAnonymousTracking(ConfluenceModule instance,
      ConfluenceApp app) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAnonymousTracking(app));
  }
}
