/*
 * Supplies ServerMobileAppInterceptor by calling
 * ConfluenceModule.provideServerMobileAppInterceptor, which takes no arguments. It is one of the
 * three interceptors the OkHttpClient factory consumes.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.common.rest.ServerMobileAppInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfluenceModule_ProvideServerMobileAppInterceptorFactory implements Factory<ServerMobileAppInterceptor> {
  private final ConfluenceModule module;

  public ConfluenceModule_ProvideServerMobileAppInterceptorFactory(ConfluenceModule module) {
    this.module = module;
  }

  @Override
  public ServerMobileAppInterceptor get() {
    // Every call goes to the module again; no instance is kept here.
    return provideServerMobileAppInterceptor(module);
  }

  public static ConfluenceModule_ProvideServerMobileAppInterceptorFactory create(
      ConfluenceModule module) {
    return new ConfluenceModule_ProvideServerMobileAppInterceptorFactory(module);
  }

  // Static, so a caller holding the module can get the interceptor without a factory.
  public static ServerMobileAppInterceptor provideServerMobileAppInterceptor(
      ConfluenceModule instance) {
    // A null interceptor from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideServerMobileAppInterceptor());
  }
}
