/*
 * Dagger factory for ViewDelegate. It forwards each get() to the module's provideViewDelegate()
 * and rejects a null result.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.di.delegate.ViewDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The module keeps one delegate, so every get() returns the same object.
 */
public final class ViewPageModule_ProvideViewDelegateFactory implements Factory<ViewDelegate> {
  private final ViewPageModule module;

  public ViewPageModule_ProvideViewDelegateFactory(ViewPageModule module) {
    this.module = module;
  }

  /**
   * Nothing is cached here; which object comes back is decided by the module.
   */
  @Override
  public ViewDelegate get() {
    return provideViewDelegate(module);
  }

  public static ViewPageModule_ProvideViewDelegateFactory create(ViewPageModule module) {
    return new ViewPageModule_ProvideViewDelegateFactory(module);
  }

  public static ViewDelegate provideViewDelegate(ViewPageModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideViewDelegate());
  }
}
