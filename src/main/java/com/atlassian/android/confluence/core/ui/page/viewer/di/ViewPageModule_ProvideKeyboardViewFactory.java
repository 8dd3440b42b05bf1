/*
 * Supplies a KeyboardView by delegating to ViewPageModule.provideKeyboardView, which takes no
 * inputs, so get() and the static provideKeyboardView give the same result.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.keyboard.KeyboardView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewPageModule_ProvideKeyboardViewFactory implements Factory<KeyboardView> {
  private final ViewPageModule module;

  public ViewPageModule_ProvideKeyboardViewFactory(ViewPageModule module) {
    this.module = module;
  }

  @Override
  public KeyboardView get() {
    // No instance is kept, so every get() calls the module again.
    return provideKeyboardView(module);
  }

  public static ViewPageModule_ProvideKeyboardViewFactory create(ViewPageModule module) {
    return new ViewPageModule_ProvideKeyboardViewFactory(module);
  }

  public static KeyboardView provideKeyboardView(ViewPageModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideKeyboardView());
  }
}
