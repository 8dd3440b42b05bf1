/*
 * Dagger factory that returns the ShareHelper.ShareLauncher from the module's
 * provideShareLauncher(). It depends only on the module and rejects a null result.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.share.ShareHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The only dependency is the module, which returns its shared view delegate.
 */
public final class ViewPageModule_ProvideShareLauncherFactory implements Factory<ShareHelper.ShareLauncher> {
  private final ViewPageModule module;

  public ViewPageModule_ProvideShareLauncherFactory(ViewPageModule module) {
    this.module = module;
  }

  /**
   * Each call asks the module again; identity across calls depends on what the module returns.
   */
  @Override
  public ShareHelper.ShareLauncher get() {
    return provideShareLauncher(module);
  }

  public static ViewPageModule_ProvideShareLauncherFactory create(ViewPageModule module) {
    return new ViewPageModule_ProvideShareLauncherFactory(module);
  }

  /**
   * The static form lets a caller get the launcher from a module without building a factory.
   */
  public static ShareHelper.ShareLauncher provideShareLauncher(ViewPageModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideShareLauncher());
  }
}
