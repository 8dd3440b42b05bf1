/*
 * Supplies the PageIdProvider from ViewPageModule, with no other inputs. The PageWatchManager
 * factory in this package takes this type as one of its inputs.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageIdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewPageModule_ProvidePageIdProviderFactory implements Factory<PageIdProvider> {
  private final ViewPageModule module;

  public ViewPageModule_ProvidePageIdProviderFactory(ViewPageModule module) {
    this.module = module;
  }

  @Override
  public PageIdProvider get() {
    // The module is called again on every get().
    return providePageIdProvider(module);
  }

  public static ViewPageModule_ProvidePageIdProviderFactory create(ViewPageModule module) {
    return new ViewPageModule_ProvidePageIdProviderFactory(module);
  }

  public static PageIdProvider providePageIdProvider(ViewPageModule instance) {
    // If the module returns a null PageIdProvider, a NullPointerException is thrown.
    return Preconditions.checkNotNullFromProvides(instance.providePageIdProvider());
  }
}
