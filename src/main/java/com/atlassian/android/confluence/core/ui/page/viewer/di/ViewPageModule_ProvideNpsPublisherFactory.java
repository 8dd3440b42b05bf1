/*
 * Supplies the NpsLauncher from ViewPageModule.provideNpsPublisher. The LikePresenter factory in
 * this package takes an NpsLauncher as one of its inputs.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.nps.NpsLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewPageModule_ProvideNpsPublisherFactory implements Factory<NpsLauncher> {
  private final ViewPageModule module;

  public ViewPageModule_ProvideNpsPublisherFactory(ViewPageModule module) {
    this.module = module;
  }

  @Override
  public NpsLauncher get() {
    // Each call asks the module again.
    return provideNpsPublisher(module);
  }

  public static ViewPageModule_ProvideNpsPublisherFactory create(ViewPageModule module) {
    return new ViewPageModule_ProvideNpsPublisherFactory(module);
  }

  public static NpsLauncher provideNpsPublisher(ViewPageModule instance) {
    // checkNotNullFromProvides throws a NullPointerException instead of returning when the module
    // gives null.
    return Preconditions.checkNotNullFromProvides(instance.provideNpsPublisher());
  }
}
