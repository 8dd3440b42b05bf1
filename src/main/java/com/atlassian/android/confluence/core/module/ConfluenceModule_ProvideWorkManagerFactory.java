/*
 * Supplies WorkManager by calling ConfluenceModule.provideWorkManager, which takes no arguments.
 * The registration helper factory in this package takes a provider of this type.
 */
package com.atlassian.android.confluence.core.module;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfluenceModule_ProvideWorkManagerFactory implements Factory<WorkManager> {
  private final ConfluenceModule module;

  public ConfluenceModule_ProvideWorkManagerFactory(ConfluenceModule module) {
    this.module = module;
  }

  @Override
  public WorkManager get() {
    // Every get() goes to the module again; this factory keeps no instance.
    return provideWorkManager(module);
  }

  public static ConfluenceModule_ProvideWorkManagerFactory create(ConfluenceModule module) {
    return new ConfluenceModule_ProvideWorkManagerFactory(module);
  }

  public static WorkManager provideWorkManager(ConfluenceModule instance) {
    // A null WorkManager from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideWorkManager());
  }
}
