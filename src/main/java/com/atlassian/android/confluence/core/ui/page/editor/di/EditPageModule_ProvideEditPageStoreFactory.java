/*
 * Supplies EditPageStore to Dagger by delegating each get() to the module's provideEditPageStore,
 * which needs no dependencies, and rejecting a null result through checkNotNullFromProvides.
 */
package com.atlassian.android.confluence.core.ui.page.editor.di;

import com.atlassian.android.confluence.core.ui.page.editor.EditPageStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditPageModule_ProvideEditPageStoreFactory implements Factory<EditPageStore> {
  private final EditPageModule module;

  public EditPageModule_ProvideEditPageStoreFactory(EditPageModule module) {
    this.module = module;
  }

  @Override
  public EditPageStore get() {
    return provideEditPageStore(module);
  }

  public static EditPageModule_ProvideEditPageStoreFactory create(EditPageModule module) {
    return new EditPageModule_ProvideEditPageStoreFactory(module);
  }

  /**
   * Each call invokes the module method again; nothing is cached here.
   */
  public static EditPageStore provideEditPageStore(EditPageModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideEditPageStore());
  }
}
