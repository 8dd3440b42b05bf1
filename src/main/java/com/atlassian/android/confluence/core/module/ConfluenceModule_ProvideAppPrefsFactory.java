/*
 * Supplies AppPrefs from the module's provideAppPrefs and needs no other dependency.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.helper.AppPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("WeakerAccess") public final class ConfluenceModule_ProvideAppPrefsFactory implements Factory<AppPrefs> {
  private final ConfluenceModule module;

  public ConfluenceModule_ProvideAppPrefsFactory(ConfluenceModule module) {
    this.module = module;
  }

  @Override 
  public AppPrefs get() {  
    // Goes back to the module on each call. Sharing of the result is left to the module.
    return provideAppPrefs(module);
  }

  public static ConfluenceModule_ProvideAppPrefsFactory create(ConfluenceModule module) {
    return new ConfluenceModule_ProvideAppPrefsFactory(module);
  }

  /** 
   * Proxies {@link ConfluenceModule#provideAppPrefs()}. 
   */
  public static AppPrefs provideAppPrefs(ConfluenceModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAppPrefs());
  }
}
