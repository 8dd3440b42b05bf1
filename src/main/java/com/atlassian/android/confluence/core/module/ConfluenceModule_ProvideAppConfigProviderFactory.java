/*
 * Exposes the module's AppConfigProvider. The value comes only from provideAppConfigProvider and
 * is null-checked on the way out.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.server.appconfig.AppConfigProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("WeakerAccess") public final class ConfluenceModule_ProvideAppConfigProviderFactory implements Factory<AppConfigProvider> {
  private final ConfluenceModule module;

  public ConfluenceModule_ProvideAppConfigProviderFactory(ConfluenceModule module) {
    this.module = module;
  }

  @Override 
  public AppConfigProvider get() {  
    // Delegates on every call and keeps no copy of the result.
    return provideAppConfigProvider(module);
  }

  public static ConfluenceModule_ProvideAppConfigProviderFactory create(ConfluenceModule module) {
    return new ConfluenceModule_ProvideAppConfigProviderFactory(module);
  }

  /** 
   * Proxies {@link ConfluenceModule#provideAppConfigProvider()}. 
   */
  public static AppConfigProvider provideAppConfigProvider(ConfluenceModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAppConfigProvider());
  }
}
