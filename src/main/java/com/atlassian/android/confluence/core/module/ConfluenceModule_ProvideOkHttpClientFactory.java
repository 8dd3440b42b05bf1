/*
 * Produces the OkHttpClient by passing three interceptors to ConfluenceModule.provideOkHttpClient:
 * server mobile app, user agent and redirect response. get() resolves each interceptor from its
 * Provider at call time, so the client receives whatever instances those providers return then.
 * The order in which the interceptors run inside the client is decided by the module method, not
 * here. The static helper wraps the module call in the null check.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.common.rest.ServerMobileAppInterceptor;
import com.atlassian.android.common.rest.UserAgentInterceptor;
import com.atlassian.android.confluence.core.analytics.RedirectResponseInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfluenceModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ConfluenceModule module;

  private final Provider<ServerMobileAppInterceptor> serverMobileAppInterceptorProvider;

  private final Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  private final Provider<RedirectResponseInterceptor> redirectResponseInterceptorProvider;

  // Providers are stored rather than values, so constructing the factory creates no interceptor;
  // they are first requested when get() runs.
  public ConfluenceModule_ProvideOkHttpClientFactory(ConfluenceModule module,
      Provider<ServerMobileAppInterceptor> serverMobileAppInterceptorProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<RedirectResponseInterceptor> redirectResponseInterceptorProvider) {
    this.module = module;
    this.serverMobileAppInterceptorProvider = serverMobileAppInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.redirectResponseInterceptorProvider = redirectResponseInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The providers are called in argument order: server mobile app, then user agent, then
    // redirect response. Each get() builds the client through the module again.
    return provideOkHttpClient(module, serverMobileAppInterceptorProvider.get(), userAgentInterceptorProvider.get(), redirectResponseInterceptorProvider.get());
  }

  public static ConfluenceModule_ProvideOkHttpClientFactory create(ConfluenceModule module,
      Provider<ServerMobileAppInterceptor> serverMobileAppInterceptorProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<RedirectResponseInterceptor> redirectResponseInterceptorProvider) {
    return new ConfluenceModule_ProvideOkHttpClientFactory(module, serverMobileAppInterceptorProvider, userAgentInterceptorProvider, redirectResponseInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(ConfluenceModule instance,
      ServerMobileAppInterceptor serverMobileAppInterceptor,
      UserAgentInterceptor userAgentInterceptor,
      RedirectResponseInterceptor redirectResponseInterceptor) {
    // A null client from the module throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(serverMobileAppInterceptor, userAgentInterceptor, redirectResponseInterceptor));
  }
}
