/*
 * Supplies the MenuViewDelegate that ViewPageModule returns, with no further inputs, through
 * either get() or the static provideMenuViewDelegate.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.di.delegate.MenuViewDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewPageModule_ProvideMenuViewDelegateFactory implements Factory<MenuViewDelegate> {
  private final ViewPageModule module;

  public ViewPageModule_ProvideMenuViewDelegateFactory(ViewPageModule module) {
    this.module = module;
  }

  @Override
  public MenuViewDelegate get() {
    // The module is asked again on each call, and this class keeps no delegate of its own.
    return provideMenuViewDelegate(module);
  }

  public static ViewPageModule_ProvideMenuViewDelegateFactory create(ViewPageModule module) {
    return new ViewPageModule_ProvideMenuViewDelegateFactory(module);
  }

  public static MenuViewDelegate provideMenuViewDelegate(ViewPageModule instance) {
    // A null result from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMenuViewDelegate());
  }
}
