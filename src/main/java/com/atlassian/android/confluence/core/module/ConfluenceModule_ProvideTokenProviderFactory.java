/*
 * Supplies TokenProvider by passing AppPrefs, read from its provider, to
 * ConfluenceModule.provideTokenProvider. The push notification factory in this package takes a
 * provider of this type.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.helper.AppPrefs;
import com.atlassian.android.confluence.core.model.provider.push.TokenProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfluenceModule_ProvideTokenProviderFactory implements Factory<TokenProvider> {
  private final ConfluenceModule module;

  // Stored unresolved; AppPrefs is fetched only inside get().
  private final Provider<AppPrefs> appPrefsProvider;

  public ConfluenceModule_ProvideTokenProviderFactory(ConfluenceModule module,
      Provider<AppPrefs> appPrefsProvider) {
    this.module = module;
    this.appPrefsProvider = appPrefsProvider;
  }

  @Override
  public TokenProvider get() {
    // Each call resolves AppPrefs and asks the module again; nothing is cached.
    return provideTokenProvider(module, appPrefsProvider.get());
  }

  public static ConfluenceModule_ProvideTokenProviderFactory create(ConfluenceModule module,
      Provider<AppPrefs> appPrefsProvider) {
    return new ConfluenceModule_ProvideTokenProviderFactory(module, appPrefsProvider);
  }

  public static TokenProvider provideTokenProvider(ConfluenceModule instance, AppPrefs appPrefs) {
    // A null TokenProvider from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTokenProvider(appPrefs));
  }
}
