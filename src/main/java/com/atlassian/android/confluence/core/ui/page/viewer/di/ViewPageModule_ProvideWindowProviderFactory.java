/*
 * Dagger factory for WindowProvider. It forwards each get() to the module's
 * provideWindowProvider() and rejects a null result.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The only dependency is the module, which returns its shared view delegate.
 */
public final class ViewPageModule_ProvideWindowProviderFactory implements Factory<WindowProvider> {
  private final ViewPageModule module;

  public ViewPageModule_ProvideWindowProviderFactory(ViewPageModule module) {
    this.module = module;
  }

  /**
   * Asks the module on every call, with no caching in the factory.
   */
  @Override
  public WindowProvider get() {
    return provideWindowProvider(module);
  }

  public static ViewPageModule_ProvideWindowProviderFactory create(ViewPageModule module) {
    return new ViewPageModule_ProvideWindowProviderFactory(module);
  }

  /**
   * Static form for callers holding only the module.
   */
  public static WindowProvider provideWindowProvider(ViewPageModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideWindowProvider());
  }
}
