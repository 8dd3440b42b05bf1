/*
 * Wraps a TreeModule and answers each get with the module's TreeAnalytics binding. It goes through
 * a static provider that throws if the module returns null. That binding is the module's single
 * TreePresenter, so analytics calls reach the same object that drives navigation.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.di;

import com.atlassian.android.confluence.core.ui.home.content.tree.TreeAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TreeModule_ProvideTreeAnalyticsFactory implements Factory<TreeAnalytics> {
  private final TreeModule module;

  public TreeModule_ProvideTreeAnalyticsFactory(TreeModule module) {
    this.module = module;
  }

  @Override
  public TreeAnalytics get() {
    return provideTreeAnalytics(module);
  }

  public static TreeModule_ProvideTreeAnalyticsFactory create(TreeModule module) {
    return new TreeModule_ProvideTreeAnalyticsFactory(module);
  }

  public static TreeAnalytics provideTreeAnalytics(TreeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTreeAnalytics());
  }
}
