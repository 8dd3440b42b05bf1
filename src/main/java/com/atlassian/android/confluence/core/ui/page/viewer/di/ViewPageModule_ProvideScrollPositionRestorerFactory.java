/*
 * Dagger factory for ScrollPositionRestorer. Each get() takes a ViewDetachNotifier and a
 * ScrollPositionManager from its providers and hands them, with the module, to
 * provideScrollPositionRestorer. The module's result is checked for null.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionManager;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionRestorer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() builds a restorer and registers it with the detach notifier it is given.
 */
public final class ViewPageModule_ProvideScrollPositionRestorerFactory implements Factory<ScrollPositionRestorer> {
  private final ViewPageModule module;

  /**
   * The field is named for destruction, but its type is ViewDetachNotifier. Use the type, not the
   * name, when matching it to other bindings.
   */
  private final Provider<ViewDetachNotifier> viewDestructionNotifierProvider;

  /**
   * If this provider is unscoped, the manager passed here may not be the same one that other
   * objects receive.
   */
  private final Provider<ScrollPositionManager> scrollPositionManagerProvider;

  public ViewPageModule_ProvideScrollPositionRestorerFactory(ViewPageModule module, Provider<ViewDetachNotifier> viewDestructionNotifierProvider, Provider<ScrollPositionManager> scrollPositionManagerProvider) {
    this.module = module;
    this.viewDestructionNotifierProvider = viewDestructionNotifierProvider;
    this.scrollPositionManagerProvider = scrollPositionManagerProvider;
  }

  @Override
  public ScrollPositionRestorer get() {
    // The notifier is fetched before the manager, matching the module method's parameter order.
    return provideScrollPositionRestorer(module, viewDestructionNotifierProvider.get(), scrollPositionManagerProvider.get());
  }

  public static ViewPageModule_ProvideScrollPositionRestorerFactory create(ViewPageModule module, Provider<ViewDetachNotifier> viewDestructionNotifierProvider, Provider<ScrollPositionManager> scrollPositionManagerProvider) {
    return new ViewPageModule_ProvideScrollPositionRestorerFactory(module, viewDestructionNotifierProvider, scrollPositionManagerProvider);
  }

  /**
   * Usable without a factory instance by a caller that already holds both dependencies.
   */
  public static ScrollPositionRestorer provideScrollPositionRestorer(ViewPageModule instance, ViewDetachNotifier viewDestructionNotifier, ScrollPositionManager scrollPositionManager) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideScrollPositionRestorer(viewDestructionNotifier, scrollPositionManager));
  }
}
