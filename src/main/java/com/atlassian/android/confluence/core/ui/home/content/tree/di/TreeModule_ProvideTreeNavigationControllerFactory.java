/*
 * Wraps a TreeModule and answers each get with its TreeNavigationController, passed through
 * checkNotNullFromProvides so a null result fails at once. The module returns its one
 * TreePresenter here. A fragment and presenter injected from the same module therefore read and
 * update the same navigation state.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.di;

import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TreeModule_ProvideTreeNavigationControllerFactory implements Factory<TreeNavigationController> {
  private final TreeModule module;

  public TreeModule_ProvideTreeNavigationControllerFactory(TreeModule module) {
    this.module = module;
  }

  @Override
  public TreeNavigationController get() {
    return provideTreeNavigationController(module);
  }

  public static TreeModule_ProvideTreeNavigationControllerFactory create(TreeModule module) {
    return new TreeModule_ProvideTreeNavigationControllerFactory(module);
  }

  public static TreeNavigationController provideTreeNavigationController(TreeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTreeNavigationController());
  }
}
