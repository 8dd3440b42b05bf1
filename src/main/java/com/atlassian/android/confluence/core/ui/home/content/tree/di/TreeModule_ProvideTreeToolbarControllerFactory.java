/*
 * Wraps a TreeModule and returns its toolbar controller on each get, checked non-null by
 * checkNotNullFromProvides. The module already rejects a null controller in its constructor, and
 * the shown code assigns that field nowhere else, so this check cannot fire. The controller the
 * host fragment registers is the fragment itself.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.di;

import com.atlassian.android.confluence.core.ui.home.content.tree.TreeContract$TreeToolbarController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TreeModule_ProvideTreeToolbarControllerFactory implements Factory<TreeContract$TreeToolbarController> {
  private final TreeModule module;

  public TreeModule_ProvideTreeToolbarControllerFactory(TreeModule module) {
    this.module = module;
  }

  @Override
  public TreeContract$TreeToolbarController get() {
    return provideTreeToolbarController(module);
  }

  public static TreeModule_ProvideTreeToolbarControllerFactory create(TreeModule module) {
    return new TreeModule_ProvideTreeToolbarControllerFactory(module);
  }

  public static TreeContract$TreeToolbarController provideTreeToolbarController(TreeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTreeToolbarController());
  }
}
