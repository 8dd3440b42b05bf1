/*
 * Wraps a TreeModule and answers each get with a TreePageSelectedEventPublisher, passed through
 * checkNotNullFromProvides. The module method constructs a new publisher on every call, and this
 * factory does not cache it. Two get calls here therefore return distinct publishers, and a
 * listener set on one is not seen by the other.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.di;

import com.atlassian.android.confluence.core.ui.home.content.tree.TreePageSelectedEventPublisher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TreeModule_ProvideTreePageSelectedEventPublisherFactory implements Factory<TreePageSelectedEventPublisher> {
  private final TreeModule module;

  public TreeModule_ProvideTreePageSelectedEventPublisherFactory(TreeModule module) {
    this.module = module;
  }

  @Override
  public TreePageSelectedEventPublisher get() {
    return provideTreePageSelectedEventPublisher(module);
  }

  public static TreeModule_ProvideTreePageSelectedEventPublisherFactory create(TreeModule module) {
    return new TreeModule_ProvideTreePageSelectedEventPublisherFactory(module);
  }

  public static TreePageSelectedEventPublisher provideTreePageSelectedEventPublisher(
      TreeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTreePageSelectedEventPublisher());
  }
}
