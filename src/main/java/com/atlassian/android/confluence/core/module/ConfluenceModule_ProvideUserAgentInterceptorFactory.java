/*
 * Builds a UserAgentInterceptor by reading a header String from headerProvider and passing it to
 * ConfluenceModule.provideUserAgentInterceptor. The static helper rejects a null result.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.common.rest.UserAgentInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfluenceModule_ProvideUserAgentInterceptorFactory implements Factory<UserAgentInterceptor> {
  private final ConfluenceModule module;

  // Typed only as Provider<String>, so whichever String provider the caller passes here becomes
  // the header.
  private final Provider<String> headerProvider;

  public ConfluenceModule_ProvideUserAgentInterceptorFactory(ConfluenceModule module,
      Provider<String> headerProvider) {
    this.module = module;
    this.headerProvider = headerProvider;
  }

  @Override
  public UserAgentInterceptor get() {
    // The header is read on every call, so a changed value from the provider reaches the next
    // interceptor built.
    return provideUserAgentInterceptor(module, headerProvider.get());
  }

  public static ConfluenceModule_ProvideUserAgentInterceptorFactory create(ConfluenceModule module,
      Provider<String> headerProvider) {
    return new ConfluenceModule_ProvideUserAgentInterceptorFactory(module, headerProvider);
  }

  public static UserAgentInterceptor provideUserAgentInterceptor(ConfluenceModule instance,
      String header) {
    // A null interceptor from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideUserAgentInterceptor(header));
  }
}
