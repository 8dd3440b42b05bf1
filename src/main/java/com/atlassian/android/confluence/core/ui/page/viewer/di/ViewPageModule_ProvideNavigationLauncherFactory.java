/*
 * Supplies the NavigationHelper.NavigationLauncher that ViewPageModule returns, and needs nothing
 * but the module. The NavigationHelper factory in this package takes this type as one of its
 * inputs.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.navigation.NavigationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewPageModule_ProvideNavigationLauncherFactory implements Factory<NavigationHelper.NavigationLauncher> {
  private final ViewPageModule module;

  public ViewPageModule_ProvideNavigationLauncherFactory(ViewPageModule module) {
    this.module = module;
  }

  @Override
  public NavigationHelper.NavigationLauncher get() {
    // Delegates to the module on each call, and no launcher is cached here.
    return provideNavigationLauncher(module);
  }

  public static ViewPageModule_ProvideNavigationLauncherFactory create(ViewPageModule module) {
    return new ViewPageModule_ProvideNavigationLauncherFactory(module);
  }

  public static NavigationHelper.NavigationLauncher provideNavigationLauncher(ViewPageModule instance) {
    // A null launcher from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationLauncher());
  }
}
