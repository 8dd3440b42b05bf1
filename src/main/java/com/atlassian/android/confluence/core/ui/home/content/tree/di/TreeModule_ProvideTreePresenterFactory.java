/*
 * Wraps a TreeModule and returns its TreePresenter on each get, through a static provider that
 * throws if the module gave null. Every call yields the one presenter the module built in its
 * constructor, never a fresh one.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.di;

import com.atlassian.android.confluence.core.ui.home.content.tree.TreePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TreeModule_ProvideTreePresenterFactory implements Factory<TreePresenter> {
  private final TreeModule module;

  public TreeModule_ProvideTreePresenterFactory(TreeModule module) {
    this.module = module;
  }

  @Override
  public TreePresenter get() {
    return provideTreePresenter(module);
  }

  public static TreeModule_ProvideTreePresenterFactory create(TreeModule module) {
    return new TreeModule_ProvideTreePresenterFactory(module);
  }

  public static TreePresenter provideTreePresenter(TreeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTreePresenter());
  }
}
