/*
 * Dagger factory for ViewCreationNotifier. It depends only on the module, forwards to
 * provideViewCreationNotifier(), and rejects null.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The only dependency is the module, which builds a new notifier on every call, so the component
 * caches the result to share one notifier.
 */
public final class ViewPageModule_ProvideViewCreationNotifierFactory implements Factory<ViewCreationNotifier> {
  private final ViewPageModule module;

  public ViewPageModule_ProvideViewCreationNotifierFactory(ViewPageModule module) {
    this.module = module;
  }

  /**
   * Each call goes back to the module. If the component does not cache this binding, callers could
   * receive different notifiers, and listeners registered on one would miss events sent through
   * another.
   */
  @Override
  public ViewCreationNotifier get() {
    return provideViewCreationNotifier(module);
  }

  public static ViewPageModule_ProvideViewCreationNotifierFactory create(ViewPageModule module) {
    return new ViewPageModule_ProvideViewCreationNotifierFactory(module);
  }

  /**
   * Static form for callers that hold only the module.
   */
  public static ViewCreationNotifier provideViewCreationNotifier(ViewPageModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideViewCreationNotifier());
  }
}
