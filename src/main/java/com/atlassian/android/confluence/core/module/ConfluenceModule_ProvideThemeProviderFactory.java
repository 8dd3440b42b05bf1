/*
 * Supplies ThemeProvider by reading AppPrefs from appPrefsProvider and passing it to
 * ConfluenceModule.provideThemeProvider. The static helper adds the null check.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.common.ui.theme.ThemeProvider;
import com.atlassian.android.confluence.core.helper.AppPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfluenceModule_ProvideThemeProviderFactory implements Factory<ThemeProvider> {
  private final ConfluenceModule module;

  // Held as a Provider, so AppPrefs is requested only when get() runs, not when the factory is
  // built.
  private final Provider<AppPrefs> appPrefsProvider;

  public ConfluenceModule_ProvideThemeProviderFactory(ConfluenceModule module,
      Provider<AppPrefs> appPrefsProvider) {
    this.module = module;
    this.appPrefsProvider = appPrefsProvider;
  }

  @Override
  public ThemeProvider get() {
    // AppPrefs is resolved afresh and the module called again on each call.
    return provideThemeProvider(module, appPrefsProvider.get());
  }

  public static ConfluenceModule_ProvideThemeProviderFactory create(ConfluenceModule module,
      Provider<AppPrefs> appPrefsProvider) {
    return new ConfluenceModule_ProvideThemeProviderFactory(module, appPrefsProvider);
  }

  public static ThemeProvider provideThemeProvider(ConfluenceModule instance, AppPrefs appPrefs) {
    // A null ThemeProvider from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideThemeProvider(appPrefs));
  }
}
