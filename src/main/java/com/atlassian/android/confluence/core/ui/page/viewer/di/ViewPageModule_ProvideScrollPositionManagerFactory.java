/*
 * Dagger factory that returns the ScrollPositionManager from the module's
 * provideScrollPositionManager(). The module is its only input, and a null result is rejected.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The only dependency is the module, which builds a new manager on every call.
 */
public final class ViewPageModule_ProvideScrollPositionManagerFactory implements Factory<ScrollPositionManager> {
  private final ViewPageModule module;

  public ViewPageModule_ProvideScrollPositionManagerFactory(ViewPageModule module) {
    this.module = module;
  }

  /**
   * Forwards to the module on every call, so any caching must come from the component's scoping.
   */
  @Override
  public ScrollPositionManager get() {
    return provideScrollPositionManager(module);
  }

  /**
   * Creates a new factory each time, bound to the given module.
   */
  public static ViewPageModule_ProvideScrollPositionManagerFactory create(ViewPageModule module) {
    return new ViewPageModule_ProvideScrollPositionManagerFactory(module);
  }

  public static ScrollPositionManager provideScrollPositionManager(ViewPageModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideScrollPositionManager());
  }
}
