/*
 * Supplies the PageWatchManager.PageWatchView from ViewPageModule with no other inputs. The
 * PageWatchManager factory in this package takes it as its first Provider input.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageWatchManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewPageModule_ProvidePageWatchViewFactory implements Factory<PageWatchManager.PageWatchView> {
  private final ViewPageModule module;

  public ViewPageModule_ProvidePageWatchViewFactory(ViewPageModule module) {
    this.module = module;
  }

  @Override
  public PageWatchManager.PageWatchView get() {
    // Nothing is stored, so each call asks the module again.
    return providePageWatchView(module);
  }

  public static ViewPageModule_ProvidePageWatchViewFactory create(ViewPageModule module) {
    return new ViewPageModule_ProvidePageWatchViewFactory(module);
  }

  public static PageWatchManager.PageWatchView providePageWatchView(ViewPageModule instance) {
    // If the module returns a null view, a NullPointerException is raised.
    return Preconditions.checkNotNullFromProvides(instance.providePageWatchView());
  }
}
