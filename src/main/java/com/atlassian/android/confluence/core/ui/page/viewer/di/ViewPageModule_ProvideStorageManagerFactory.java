/*
 * Dagger factory that returns the StorageManager from the module's provideStorageManager(). It is
 * the one factory in this group whose result is passed through without a null check.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import android.os.storage.StorageManager;

import dagger.internal.Factory;

/**
 * Hands out the storage manager the module looked up from its context. The attachment loader
 * accepts a missing one, so a null is passed on rather than rejected.
 */
public final class ViewPageModule_ProvideStorageManagerFactory implements Factory<StorageManager> {
  private final ViewPageModule module;

  public ViewPageModule_ProvideStorageManagerFactory(ViewPageModule module) {
    this.module = module;
  }

  /**
   * Can return null, so every injection site that receives a StorageManager must handle a missing
   * value.
   */
  @Override
  public StorageManager get() {
    return provideStorageManager(module);
  }

  public static ViewPageModule_ProvideStorageManagerFactory create(ViewPageModule module) {
    return new ViewPageModule_ProvideStorageManagerFactory(module);
  }

  /**
   * Static form with the same pass-through behaviour, for callers that already hold the module.
   */
  public static StorageManager provideStorageManager(ViewPageModule instance) {
    // Not checked for null: the module may have found no storage manager.
    return instance.provideStorageManager();
  }
}
