/*
 * Wraps a TreeModule and returns its location transition listener on each get, by way of the
 * static provider. Unlike the other TreeModule factories, it applies no null check. The null
 * listener the host fragment gives the module therefore comes back as null.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.di;

import com.atlassian.android.confluence.core.ui.home.content.tree.TreeView;

import dagger.internal.Factory;

public final class TreeModule_ProvideLocationTransitionListenerFactory implements Factory<TreeView.LocationTransitionListener> {
  private final TreeModule module;

  public TreeModule_ProvideLocationTransitionListenerFactory(TreeModule module) {
    this.module = module;
  }

  @Override
  public TreeView.LocationTransitionListener get() {
    return provideLocationTransitionListener(module);
  }

  public static TreeModule_ProvideLocationTransitionListenerFactory create(TreeModule module) {
    return new TreeModule_ProvideLocationTransitionListenerFactory(module);
  }

  public static TreeView.LocationTransitionListener provideLocationTransitionListener(TreeModule instance) {
    return instance.provideLocationTransitionListener();
  }
}
