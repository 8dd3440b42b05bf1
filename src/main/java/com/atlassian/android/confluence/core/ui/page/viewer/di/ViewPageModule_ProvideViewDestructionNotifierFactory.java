/*
 * Dagger factory for ViewDetachNotifier. It depends only on the module, forwards to
 * provideViewDestructionNotifier(), and rejects null.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The only dependency is the module, which builds a new notifier on every call, so the component
 * caches the result to share one notifier.
 */
public final class ViewPageModule_ProvideViewDestructionNotifierFactory implements Factory<ViewDetachNotifier> {
  private final ViewPageModule module;

  public ViewPageModule_ProvideViewDestructionNotifierFactory(ViewPageModule module) {
    this.module = module;
  }

  /**
   * The method names say destruction while the type is ViewDetachNotifier. Listeners receive the
   * same event under either name.
   */
  @Override
  public ViewDetachNotifier get() {
    return provideViewDestructionNotifier(module);
  }

  public static ViewPageModule_ProvideViewDestructionNotifierFactory create(ViewPageModule module) {
    return new ViewPageModule_ProvideViewDestructionNotifierFactory(module);
  }

  public static ViewDetachNotifier provideViewDestructionNotifier(ViewPageModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideViewDestructionNotifier());
  }
}
