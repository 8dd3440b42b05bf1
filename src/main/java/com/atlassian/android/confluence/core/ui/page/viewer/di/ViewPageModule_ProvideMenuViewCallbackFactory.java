/*
 * Supplies the ViewPageMenuContract.MenuViewCallback that ViewPageModule exposes. It needs no
 * other inputs, so the factory holds only the module.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.menu.ViewPageMenuContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewPageModule_ProvideMenuViewCallbackFactory implements Factory<ViewPageMenuContract.MenuViewCallback> {
  private final ViewPageModule module;

  public ViewPageModule_ProvideMenuViewCallbackFactory(ViewPageModule module) {
    this.module = module;
  }

  @Override
  public ViewPageMenuContract.MenuViewCallback get() {
    // Every call goes back to the module, and no callback is stored here.
    return provideMenuViewCallback(module);
  }

  public static ViewPageModule_ProvideMenuViewCallbackFactory create(ViewPageModule module) {
    return new ViewPageModule_ProvideMenuViewCallbackFactory(module);
  }

  public static ViewPageMenuContract.MenuViewCallback provideMenuViewCallback(ViewPageModule instance) {
    // If the module returns a null callback, a NullPointerException is raised.
    return Preconditions.checkNotNullFromProvides(instance.provideMenuViewCallback());
  }
}
