/*
 * Supplies RedirectResponseInterceptor by passing the AnalyticsTracking from trackingProvider to
 * ConfluenceModule.provideRedirectResponseInterceptor. The OkHttpClient factory in this package
 * takes a provider of this same type.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.analytics.RedirectResponseInterceptor;
import com.atlassian.server.analytics.api.AnalyticsTracking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfluenceModule_ProvideRedirectResponseInterceptorFactory implements Factory<RedirectResponseInterceptor> {
  private final ConfluenceModule module;

  // The tracker is stored as a Provider and resolved only inside get().
  private final Provider<AnalyticsTracking> trackingProvider;

  public ConfluenceModule_ProvideRedirectResponseInterceptorFactory(ConfluenceModule module,
      Provider<AnalyticsTracking> trackingProvider) {
    this.module = module;
    this.trackingProvider = trackingProvider;
  }

  @Override
  public RedirectResponseInterceptor get() {
    // The tracker is read and the module called again on every call; nothing is cached.
    return provideRedirectResponseInterceptor(module, trackingProvider.get());
  }

  public static ConfluenceModule_ProvideRedirectResponseInterceptorFactory create(
      ConfluenceModule module, Provider<AnalyticsTracking> trackingProvider) {
    return new ConfluenceModule_ProvideRedirectResponseInterceptorFactory(module, trackingProvider);
  }

  public static RedirectResponseInterceptor provideRedirectResponseInterceptor(
      ConfluenceModule instance, AnalyticsTracking tracking) {
    // A null interceptor from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRedirectResponseInterceptor(tracking));
  }
}
